package c1x.lib.adhive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import c1x.lib.adhive.R;
import c1x.lib.adhive.dao.AdRequest;
import c1x.lib.adhive.dao.enums.Event;
import c1x.lib.adhive.dao.interfaces.AdStateListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

import java.util.List;

/**
 * An ad view that displays the app install ads.
 */
public final class AppInstallNativeAdView extends NativeAdView {
	
	private LayoutInflater layoutInflater;
	private View adView;
	private AdStateListener adStateListener;
	/**
	 * While false, the image and call-to-action views are hidden when an ad is populated.
	 */
	private boolean isShowBanner=false;
	/**
	 * Used in place of the request's ad unit id when the request is marked as a test.
	 */
	protected static final String DFP_AD_UNIT_ID = "ca-app-pub-3940256099942544/2247696110";
	/**
	 * Create a new {@code AppInstallAdView} for loading the same.
	 * 
	 * @param context
	 *            the {@code Context} the view is running in, through which it
	 *            can access the current theme, resources, etc
	 */
	public AppInstallNativeAdView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Create a new {@code AppInstallAdView} for loading the same.
	 * 
	 * <p>
	 * This version of the constructor is used when inflating a view from XML.
	 * 
	 * @param context
	 *            the {@code Context} the view is running in, through which it
	 *            can access the current theme, resources, etc
	 * @param attrs
	 *            an {@code AttributeSet} passed to our parent
	 */
	public AppInstallNativeAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Create a new {@code AppInstallAdView} for loading the same.
	 * 
	 * <p>
	 * This version of the constructor is used when inflating a view from XML.
	 * 
	 * @param context
	 *            the {@code Context} the view is running in, through which it
	 *            can access the current theme, resources, etc
	 * @param attrs
	 *            an {@code AttributeSet} passed to our parent
	 * @param defStyle
	 *            the default style to apply to this view. If 0, no style will
	 *            be applied (beyond what is included in the theme). This may
	 *            either be an attribute resource, whose value will be retrieved
	 *            from the current theme, or an explicit style resource.
	 */
	public AppInstallNativeAdView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * To process or use the generated Ad View {@code AppInstallNativeAdView}
	 * for loading the same.
	 */
	public interface AdViewLoader {
		/**
		 * Returns the view built for the loaded ad; that view replaces the default layout.
		 */
		public View populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,LayoutInflater inflater);
	}
	
	/**
	 * This method will help user to show the listener according the ad action.
	 * 
	 * @param adStateListener
	 */
	public void setAdStateListener(AdStateListener adStateListener) {
		this.adStateListener = adStateListener;
	}
	
	private void init(Context context) {
		this.layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so it is not attached to this view here. Its root layout
		// params are not applied.
		this.adView = layoutInflater.inflate(R.layout.ad_app_install, null);
	}

	private void populateAppInstallAdView(
			NativeAppInstallAd nativeAppInstallAd) {

		// Asset views must be registered before the getters below are read, because each getter
		// returns only what its matching setter stored.
		setHeadlineView(adView.findViewById(R.id.appinstall_headline));
		setImageView(adView.findViewById(R.id.appinstall_image));
		setBodyView(adView.findViewById(R.id.appinstall_body));
		setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
		setIconView(adView.findViewById(R.id.appinstall_app_icon));
		setPriceView(adView.findViewById(R.id.appinstall_price));
		setStarRatingView(adView.findViewById(R.id.appinstall_stars));
		setStoreView(adView.findViewById(R.id.appinstall_store));
		((TextView) getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
		((TextView) getBodyView()).setText(nativeAppInstallAd.getBody());
		((TextView) getPriceView()).setText(nativeAppInstallAd.getPrice());
		((TextView) getStoreView()).setText(nativeAppInstallAd.getStore());
		((TextView) getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
		((ImageView) getIconView()).setImageDrawable(nativeAppInstallAd
				.getIcon().getDrawable());
		// Not every app install ad has a star rating.
		if (nativeAppInstallAd.getStarRating() != null) {
			((RatingBar) getStarRatingView()).setRating(nativeAppInstallAd
					.getStarRating().floatValue());
		}
		
		if(isShowBanner){
		// The image list may be empty and should be checked.
			List<NativeAd.Image> banners = nativeAppInstallAd.getImages();
			if (banners.size() > 0) {
				((ImageView) getImageView()).setImageDrawable(banners.get(0)
						.getDrawable());
			}
		}else{
			// With banners off, the image and call-to-action views are hidden.
			getImageView().setVisibility(View.GONE);
			getCallToActionView().setVisibility(View.GONE);
		}
	}

	/**
	 * Loads the ad
	 * 
	 * @param nativeAdLoader if null, the default layout is populated.
	 */
	public View loadAd(AdRequest adrequest,final AdViewLoader nativeAdLoader) {

		// adrequest supplies the unit id and, at the end, the request that is sent.
		AdLoader.Builder builder = new AdLoader.Builder(getContext(),
				adrequest.isTest() ? DFP_AD_UNIT_ID : adrequest.getAdUnitId());

		builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
			@Override
			public void onAppInstallAdLoaded(
					NativeAppInstallAd nativeAppInstallAd) {
				// Without a custom loader, the default layout from init is filled.
				if (nativeAdLoader == null) {
					populateAppInstallAdView(nativeAppInstallAd);
				} else {
					View loadedView = nativeAdLoader.populateAppInstallAdView(
							nativeAppInstallAd, layoutInflater);
					// The loader's view takes the place of the view returned by loadAd.
					ViewGroup parent = (ViewGroup) adView.getParent();
					if (parent != null) {
						int index = parent.indexOfChild(adView);
						parent.removeViewAt(index);
						parent.addView(loadedView, index, adView.getLayoutParams());
					}
					adView = loadedView;
				}
				// This runs after the views are registered, so the ad is bound to populated views.
				setNativeAd(nativeAppInstallAd);
			}
		});

		AdListener adListener = new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				if (adStateListener != null) {
					// Internal and invalid-request errors both report EXCEPTION. Codes other than
					// these four are not forwarded.
					switch (errorCode) {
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
				if (adStateListener != null) {
					adStateListener.onAdLoaded();
				}
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				if (adStateListener != null) {
					adStateListener.onAdOpened();
				}
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				// Leaving the application is reported to the listener as onAdClosed.
				if (adStateListener != null) {
					adStateListener.onAdClosed();
				}
			}
		};
		builder.withAdListener(adListener);
		AdLoader adLoader = builder.build();
		adLoader.loadAd(adrequest.getDFPServerRequest(getContext()).build());
		// Loading finishes asynchronously, so this returns the adView held when the call was made.
		return adView;
	}
	
	
	/**
	 * To show banner and call to action buttons in your view if you are using custom banner or image click wrap it with {@code loadAd(AdRequest, AdViewLoader)}.
	 * @param isShowBanner either to make to visible or not
	 */
	public void showBanners(boolean isShowBanner){
		// Call this before loadAd. The flag is read when the ad arrives.
		this.isShowBanner=isShowBanner;
	}

	/**
	 * Associates the headline view with its asset key.
	 * 
	 * @param view
	 */
	public final void setHeadlineView(View view) {
		// Each setter and getter pair must use the same key string.
		super.zza("2001", view);
	}

	/**
	 * Associates the call to action view with its asset key.
	 * 
	 * @param view
	 */
	public final void setCallToActionView(View view) {
		super.zza("2002", view);
	}

	/**
	 * Associates the icon view with its asset key.
	 * 
	 * @param view
	 */
	public final void setIconView(View view) {
		super.zza("2003", view);

	}

	/**
	 * Associates the body view with its asset key.
	 * 
	 * @param view
	 */
	public final void setBodyView(View view) {
		super.zza("2004", view);
	}

	/**
	 * Associates the store view with its asset key.
	 * 
	 * @param view
	 */
	public final void setStoreView(View view) {
		super.zza("2005", view);
	}

	/**
	 * Associates the price view with its asset key.
	 * 
	 * @param view
	 */
	public final void setPriceView(View view) {
		super.zza("2006", view);
	}

	/**
	 * Associates the image view with its asset key.
	 * 
	 * @param view
	 */
	public final void setImageView(View view) {
		super.zza("2007", view);
	}

	/**
	 * Associates the star rating view with its asset key.
	 * 
	 * @param view
	 */
	public final void setStarRatingView(View view) {
		super.zza("2008", view);
	}

	/**
	 * Get the {@code View} for "{@code headline}" ad asset.
	 */
	public final View getHeadlineView() {
		return super.zzm("2001");
	}

	/**
	 * Get the {@code View} for "{@code call to action}" ad asset.
	 */
	public final View getCallToActionView() {
		return super.zzm("2002");
	}

	/**
	 * Get the {@code View} for "{@code Icon}" ad asset.
	 */
	public final View getIconView() {
		return super.zzm("2003");
	}

	/**
	 * Get the {@code View} for "{@code body}" ad asset.
	 */
	public final View getBodyView() {
		return super.zzm("2004");
	}

	/**
	 * Get the {@code View} for "{@code store}" ad asset.
	 */
	public final View getStoreView() {
		return super.zzm("2005");
	}

	/**
	 * Get the {@code View} for "{@code price}" ad asset.
	 */
	public final View getPriceView() {
		return super.zzm("2006");
	}

	/**
	 * Get the {@code View} for "{@code image}" ad asset.
	 */
	public final View getImageView() {
		return super.zzm("2007");
	}

	/**
	 * Get the {@code View} for "{@code star rating}" ad asset.
	 */
	public final View getStarRatingView() {
		return super.zzm("2008");
	}
}
