/*
 * Shows a native content ad through a NativeAdView subclass. Construction inflates a content
 * layout held in adView, and loadAd builds an AdLoader for the request and returns adView at once;
 * the ad itself arrives later in a callback. With no AdViewLoader, the callback fills the asset
 * views of the inflated layout, which are registered on this view through the keyed setters. With
 * a loader, the loader's view replaces adView in its parent. Load events reach an optional
 * AdStateListener, and the showBanner flag, read when the ad arrives, decides whether the image
 * and call to action are shown.
 */
package c1x.lib.adhive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import c1x.lib.adhive.R;
import c1x.lib.adhive.dao.AdRequest;
import c1x.lib.adhive.dao.enums.Event;
import c1x.lib.adhive.dao.interfaces.AdStateListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.List;

public final class ContentNativeAdView extends NativeAdView {

    /**
     * Unit ID used in place of the request's own whenever the request reports isTest.
     */
    protected static final String DFP_AD_UNIT_ID = "ca-app-pub-3940256099942544/2247696110";

    private LayoutInflater mLayoutInflater;

    /**
     * Read when the ad arrives, not when loadAd is called, so showBanner still takes effect for an
     * ad that has not yet arrived.
     */
    private boolean isShowBanner = false;

    /**
     * Starts as the inflated content layout. After a load through an AdViewLoader it holds the
     * loader's view, so the next replacement swaps that view out.
     */
    private View adView;

    /**
     * May stay null; each of the four ad callbacks checks it before use.
     */
    private AdStateListener adStateListener;

    public void setAdStateListener(AdStateListener adStateListener){
        this.adStateListener = adStateListener;
    }

    public ContentNativeAdView(Context context) {
        super(context);
        init(context);
    }

    public ContentNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ContentNativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs in each constructor, so adView exists before loadAd can return it.
     */
    private void init(Context context) {
        mLayoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent. populateContentAdView looks up its asset views inside this
        // layout.
        adView = mLayoutInflater.inflate(R.layout.ad_content,null);
    }

    /**
     * Registers the layout's child views as asset views first and reads them back through the
     * getters, so each setter and getter pair must use the same key. Headline, body, call to
     * action and advertiser are cast to TextView, and image and logo to ImageView, so the layout
     * ids must point to those widget types.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd) {
        this.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        this.setImageView(adView.findViewById(R.id.contentad_image));
        this.setBodyView(adView.findViewById(R.id.contentad_body));
        this.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        this.setLogoView(adView.findViewById(R.id.contentad_logo));
        this.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));
        // Some assets are guaranteed to be in every NativeContentAd.
        ((TextView) getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) getAdvertiserView()).setText(nativeContentAd.getAdvertiser());
        // With the banner on, only the first image is drawn, and nothing is set when the list is
        // null or empty; with it off, the image and call-to-action views are hidden.
        if (isShowBanner) {
            List<NativeAd.Image> adImages = nativeContentAd.getImages();
            if (adImages != null && adImages.size() > 0)
                ((ImageView) getImageView()).setImageDrawable(adImages.get(0).getDrawable());
        }else{
            getImageView().setVisibility(View.GONE);
            getCallToActionView().setVisibility(View.GONE);
        }

        // Some aren't guaranteed, however, and should be checked.
        NativeAd.Image logoImage = nativeContentAd.getLogo();
        // When the ad has no logo, the logo view stays as inflated.
        if (logoImage != null) {
            ((ImageView) getLogoView()).setImageDrawable(logoImage.getDrawable());
        }
    }

    /**
     * Starts an asynchronous load and returns at once. The returned view is whatever adView holds
     * now. A view built by adViewLoader is assigned later, in the load callback, and takes the
     * returned view's place in its parent.
     */
    public View loadAd(AdRequest adRequest, final AdViewLoader adViewLoader) {
        AdLoader.Builder builder = new AdLoader.Builder(getContext(),
                adRequest.isTest() ? DFP_AD_UNIT_ID : adRequest.getAdUnitId());

        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {

                // A null loader fills the built-in layout in place and leaves adView unchanged.
                if (adViewLoader == null){
                    populateContentAdView(nativeContentAd);
                }else{
                    View loadedView = adViewLoader.populateAppInstallAdView(nativeContentAd, mLayoutInflater);
                    // The loader's view takes the place of the view returned by loadAd.
                    ViewGroup parent = (ViewGroup) adView.getParent();
                    if (parent != null) {
                        // The new view goes in at the old view's index with its layout params, so
                        // siblings keep their order and the slot keeps its size rules. If adView
                        // has no parent, only the field is swapped.
                        int index = parent.indexOfChild(adView);
                        parent.removeViewAt(index);
                        parent.addView(loadedView, index, adView.getLayoutParams());
                    }
                    adView = loadedView;
                }
                // Called in both branches, after any asset views were set, to bind the ad to this
                // view.
                setNativeAd(nativeContentAd);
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
                        // Internal error and invalid request both map to EXCEPTION; network error
                        // maps to NO_NETWORK and no fill to FALIURE.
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
                // Leaving the application reaches the listener as onAdClosed; the library's own
                // onAdClosed is not overridden here.
                if(adStateListener != null)
                    adStateListener.onAdClosed();
            }
        });

        AdLoader adLoader = builder.build();

        // Start loading the ad in the background.
        adLoader.loadAd(adRequest.getDFPServerRequest(getContext()).build());
        return adView;
    }

    public void showBanner(boolean showBanner){
        isShowBanner = showBanner;
    }

    /**
     * Each setter stores its view under a fixed key through zza, and the matching getter below
     * reads it back through zzm with the same key; changing a key on only one side breaks the
     * pair.
     */
    public final void setHeadlineView(View view) {
        super.zza("1001", view);
    }

    public final void setBodyView(View view) {
        super.zza("1002", view);
    }

    public final void setCallToActionView(View view) {
        super.zza("1003", view);
    }

    public final void setAdvertiserView(View view) {
        super.zza("1004", view);
    }

    public final void setImageView(View view) {
        super.zza("1005", view);
    }

    public final void setLogoView(View view) {
        super.zza("1006", view);
    }

    public final View getHeadlineView() {
        return super.zzm("1001");
    }

    public final View getBodyView() {
        return super.zzm("1002");
    }

    public final View getCallToActionView() {
        return super.zzm("1003");
    }

    public final View getAdvertiserView() {
        return super.zzm("1004");
    }

    public final View getImageView() {
        return super.zzm("1005");
    }

    public final View getLogoView() {
        return super.zzm("1006");
    }

    /**
     * Lets a caller build its own view from the loaded ad with this view's inflater. Passing a
     * non-null loader to loadAd replaces the built-in layout.
     */
    public interface AdViewLoader{
        View populateAppInstallAdView(NativeContentAd nativeContentAd, LayoutInflater layoutInflater);
    }
}
