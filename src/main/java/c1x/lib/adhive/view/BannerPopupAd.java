/*
 * Shows a banner ad in a dialog as wide as the screen and half its height, built on the shared
 * popup layout. The base constructor calls initLayout, which creates the PublisherAdView, places
 * it in the layout's frame and wires the close button and ad listener. displayAd then sets the
 * unit id and size, loads the ad and shows the dialog. A failed load or an opened ad dismisses the
 * dialog. With the wait option, the close button stays hidden until the inherited countdown ends.
 */
package c1x.lib.adhive.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import c1x.lib.adhive.R;
import c1x.lib.adhive.dao.AdRequest;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

/**
 * This class will show the dialog of Banner ad used
 * {@code PublisherAdView} for it.
 */
public final class BannerPopupAd extends BaseAdWindow{
	
	private FrameLayout.LayoutParams adViewParams;
	private PublisherAdView adView;
	
	public BannerPopupAd(Context context) {
		// Closable at once; a zero timeout leaves the base countdown at its 5000 ms default.
		this(context, false, 0);
	}

	public BannerPopupAd(Context context, boolean isWaitBeforeClosable,long timeout) {
		super(context, isWaitBeforeClosable,timeout);
	}

	@Override
	protected View initLayout(LayoutInflater inflater) {
		adView = new PublisherAdView(getContext());
		adViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
		adView.setLayoutParams(adViewParams);
		// Failing to load or opening the ad closes the popup, so an empty popup does not stay on
		// screen.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				dismiss();
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				dismiss();
			}
		});
		mViewHolder = inflater.inflate(R.layout.popup_base_layout, null);
		frameLayout = (FrameLayout) mViewHolder
				.findViewById(R.id.popup_banner_ad);
		// Added once here; each displayAd reuses this same view rather than replacing it.
		frameLayout.addView(adView);
		closeButton = (ImageButton) mViewHolder
				.findViewById(R.id.popup_close_button);
		skipWaitTimerText = (TextView) mViewHolder
				.findViewById(R.id.popup_dismiss_timer_text);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Half the display height in pixels, where the app install popup takes the full height.
		getWindow().setLayout(screenWidth, screenHeight / 2);
		return mViewHolder;
	}

	/**
	 * To load an banner ad display it to the user.
	 * 
	 * @param adrequest
	 */
	public void displayAd(AdRequest adrequest) {
		if (getNetworkUtil().isNetworkAvailable()) {
			// Keeps the first unit id; a later request with another id does not change it.
			if(adView.getAdUnitId() == null){
				adView.setAdUnitId(adrequest.getAdUnitId());
			}
			
			adView.setAdSizes(new AdSize(adrequest.getAdSize().getWidth(getContext()),adrequest.getAdSize().getHeight(getContext())));
			adView.loadAd(adrequest.getDFPServerRequest(getContext()).build());
			show();
			if (isWaitBeforeClosable) {
				closeButton.setVisibility(View.GONE);
				skipWaitTimerText.setVisibility(TextView.VISIBLE);
				countDownTimer.start();
			}
		} else {
			// Without a network the ad is not requested and the dialog is not shown.
			dismiss();
		}
	}
}
