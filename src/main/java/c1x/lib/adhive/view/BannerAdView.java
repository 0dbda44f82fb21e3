/*
 * Inline banner view that wraps a PublisherAdView sized from the SDK's own AdSize. The base
 * constructor calls init, which creates the publisher view filling this view and returns it to be
 * added as its child. loadAd then records the request, sets the unit id, sizes the view and loads
 * the ad. setAdStateListener forwards the publisher view's events to an AdStateListener, mapping
 * error codes to Event values. unload destroys the publisher view through clean.
 */
package c1x.lib.adhive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import c1x.lib.adhive.dao.AdRequest;
import c1x.lib.adhive.dao.enums.Event;
import c1x.lib.adhive.dao.interfaces.AdStateListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public final class BannerAdView extends AdBaseView {

	// Object properties
	private ViewGroup.LayoutParams adViewParams;
	/**
	 * Created in init during construction, so it is set for every later call.
	 */
	private PublisherAdView adView;
	
	public BannerAdView(Context context) {
		super(context);
	}

	public BannerAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BannerAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void loadVariablesFromXML(Context context, AttributeSet attrs) {

	}

	@Override
	protected View init(LayoutInflater inflator, ViewGroup parent) {
		adView = new PublisherAdView(getContext());
		adViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		adView.setLayoutParams(adViewParams);
		return adView;
	}

	/**
	 * To make server call to load the banner ad.
	 * 
	 * @param adrequest
	 */
	@Override
	public void loadAd(AdRequest adrequest) {
		super.loadAd(adrequest);
		// Only sets the unit id while none is set, so a later request with another id keeps the
		// first.
		if(adView.getAdUnitId() == null){
			adView.setAdUnitId(adrequest.getAdUnitId());
		}
		
		// For example P_300x250 gives 300 by 250, while the smart sizes take the screen width in
		// dp less the padding, with a height scaled by density.
		adView.setAdSizes(new AdSize(adrequest.getAdSize().getWidth(getContext()),adrequest.getAdSize().getHeight(getContext())));
		adView.loadAd(adrequest.getDFPServerRequest(getContext()).build());
	}

	@Override
	protected void clean() {
		if(adView!=null){
			adView.destroy();
		}
	}

	/**
	 * To add the ad action listener to capture state of the banner view.
	 */
	public void setAdStateListener(final AdStateListener adStateListener) {
		// Replaces any listener set before; the given listener must not be null, as its callbacks
		// are called without a check.
		if (adView != null) {
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					// Internal and invalid-request errors both map to EXCEPTION, a network error
					// to NO_NETWORK and no fill to FALIURE; any other code is not reported.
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

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					adStateListener.onAdLoaded();
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
					adStateListener.onAdOpened();
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					adStateListener.onAdClosed();
				}
			});
		}
	}
}
