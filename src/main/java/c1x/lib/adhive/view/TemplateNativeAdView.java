/*
 * Loads a custom-template native ad for one fixed template ID and shows it in an inflated layout.
 * The class extends a plain View and keeps that layout in adView. loadAd returns the layout at
 * once; when the ad arrives, it either fills the layout's headline, caption and image or swaps in
 * a view from an AdViewLoader. Load events go to an optional AdStateListener with the same error
 * mapping as the content ad view, and custom clicks show a short toast.
 */
package c1x.lib.adhive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import c1x.lib.adhive.R;
import c1x.lib.adhive.dao.AdRequest;
import c1x.lib.adhive.dao.enums.Event;
import c1x.lib.adhive.dao.interfaces.AdStateListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

public final class TemplateNativeAdView extends View {

    /**
     * Unit ID used in place of the request's own whenever isTest is set.
     */
    protected static final String DFP_AD_UNIT_ID = "/6499/example/native";


    /**
     * Only ads of this template are requested, and the asset names read in
     * populateCustomTemplateAdView belong to it.
     */
    protected static final String SIMPLE_TEMPLATE_ID = "10063170";

    private LayoutInflater mLayoutInflater;

    /**
     * Holds the inflated template layout until a loader's view replaces it.
     */
    private View adView;


    private AdStateListener adStateListener;

    public void setAdStateListener(AdStateListener adStateListener){
        this.adStateListener = adStateListener;
    }

    public TemplateNativeAdView(Context context) {
        super(context);
        init(context);
    }

    public TemplateNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TemplateNativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Runs in every constructor, so loadAd always has a layout to return.
     */
    private void init(Context context) {
        mLayoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        adView = mLayoutInflater.inflate(R.layout.ad_custom_template_1,null);
    }

    /**
     * Reads assets by name, so Headline, Caption and MainImage must match the template's asset
     * names exactly. The result of getImage for MainImage is used directly, so the template must
     * supply that image.
     */
    private void populateCustomTemplateAdView(final NativeCustomTemplateAd nativeCustomTemplateAd) {

        final ImageView mainImage = (ImageView)adView.findViewById(R.id.simplecustom_image);
        TextView headline = (TextView)adView.findViewById(R.id.simplecustom_headline);
        TextView caption = (TextView)adView.findViewById(R.id.simplecustom_caption);

        headline.setText(nativeCustomTemplateAd.getText("Headline"));
        caption.setText(nativeCustomTemplateAd.getText("Caption"));


        mainImage.setImageDrawable(nativeCustomTemplateAd.getImage("MainImage").getDrawable());
        // A tap on the image is reported to the ad under the MainImage asset name.
        mainImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeCustomTemplateAd.performClick("MainImage");
            }
        });

    }

    /**
     * Loads asynchronously and returns the current adView immediately. A view from adViewLoader
     * replaces adView, and the returned view in its parent, only when the ad arrives.
     */
    public View loadAd(AdRequest adRequest, final AdViewLoader adViewLoader) {
        AdLoader.Builder builder = new AdLoader.Builder(getContext(),
                adRequest.isTest() ? DFP_AD_UNIT_ID : adRequest.getAdUnitId());
        builder.forCustomTemplateAd(SIMPLE_TEMPLATE_ID,
                new NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener() {
                    @Override
                    public void onCustomTemplateAdLoaded(NativeCustomTemplateAd nativeCustomTemplateAd) {
                        // A null loader fills the built-in layout and keeps adView unchanged.
                        if (adViewLoader == null){
                            populateCustomTemplateAdView(nativeCustomTemplateAd);
                        }else{
                            View loadedView = adViewLoader.populateAppInstallAdView(nativeCustomTemplateAd, mLayoutInflater);
                            // The loader's view takes the place of the view returned by loadAd.
                            ViewGroup parent = (ViewGroup) adView.getParent();
                            if (parent != null) {
                                // Inserted at the old index with the old layout params, so the
                                // slot keeps its place and size rules; without a parent only the
                                // field changes.
                                int index = parent.indexOfChild(adView);
                                parent.removeViewAt(index);
                                parent.addView(loadedView, index, adView.getLayoutParams());
                            }
                            adView = loadedView;
                        }
                    }
                }, new NativeCustomTemplateAd.OnCustomClickListener() {
                    @Override
                    public void onCustomClick(NativeCustomTemplateAd nativeCustomTemplateAd,
                                              String assetName) {
                        // Shown for every custom click, whatever the asset name.
                        Toast.makeText(getContext(),
                                "A custom click has occurred in the simple template",
                                Toast.LENGTH_SHORT).show();
                    }
                });

        // Assign native ad listener and build the AdLoader.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (adStateListener != null) {
                    // Codes other than these four lead to no listener call.
                    switch (errorCode) {
                        // Internal error and invalid request map to EXCEPTION, network error to
                        // NO_NETWORK and no fill to FALIURE.
                        case com.google.android.gms.ads.AdRequest.ERROR_CODE_INTERNAL_ERROR:
                            adStateListener.onAdLoadFailed(Event.EXCEPTION);
                            break;
                        case com.google.android.gms.ads.AdRequest.ERROR_CODE_INVALID_REQUEST:
                            adStateListener.onAdLoadFailed(Event.EXCEPTION);
                            break;
                        case com.google.android.gms.ads.AdRequest.ERROR_CODE_NETWORK_ERROR:
                            adStateListener.onAdLoadFailed(Event.NO_NETWORK);
                            break;
                        case com.google.android.gms.ads.AdRequest.ERROR_CODE_NO_FILL:
                            adStateListener.onAdLoadFailed(Event.FALIURE);
                            break;
                    }
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if(adStateListener != null)
                    adStateListener.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if(adStateListener != null)
                    adStateListener.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                // Leaving the application reaches the listener as onAdClosed.
                if(adStateListener != null)
                    adStateListener.onAdClosed();
            }
        });

        AdLoader adLoader = builder.build();

        // Start loading the ad in the background.
        adLoader.loadAd(adRequest.getDFPServerRequest(getContext()).build());

        // The layout is returned before the ad arrives. When a loader is given, a held reference
        // to it goes stale once the swap happens.
        return adView;
    }

    /**
     * Builds a caller's own view from the loaded template ad, using this view's inflater.
     */
    public interface AdViewLoader{
        View populateAppInstallAdView(NativeCustomTemplateAd nativeCustomTemplateAd, LayoutInflater layoutInflater);
    }
}
