/*
 * Shows an app install ad in a dialog sized to the whole display, built on the shared popup
 * layout. The base constructor calls initLayout, which creates an AppInstallNativeAdView with its
 * image and call to action shown and wires the close button. displayAd later loads the ad into the
 * frame and shows the dialog. With the wait option, the close button stays hidden until the
 * inherited countdown finishes. Opening the ad or a failed load cancels the countdown and
 * dismisses the dialog.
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
import c1x.lib.adhive.dao.enums.Event;
import c1x.lib.adhive.dao.interfaces.AdStateListener;

/**
 * This class will show the dialog for the App Install ad used
 * {@code AppInstallNativeAdView} for it.
 */
public final class AppInstallPopupAd extends BaseAdWindow {

	private AppInstallNativeAdView appInstallNativeAdView;

	public AppInstallPopupAd(Context context) {
		// No wait before closing; a timeout of 0 makes the base window fall back to its 5000 ms
		// countdown.
		this(context, false, 0);
	}

	public AppInstallPopupAd(Context context, boolean isWaitBeforeClosable,
			long timeout) {
		super(context, isWaitBeforeClosable, timeout);
	}

	@Override
	protected View initLayout(LayoutInflater inflater) {
		// Runs from the base constructor, so the native view exists before displayAd can use it.
		appInstallNativeAdView = new AppInstallNativeAdView(getContext());
		appInstallNativeAdView.showBanners(true);
		appInstallNativeAdView.setAdStateListener(new AdStateListener() {

			@Override
			public void onAdOpened() {
				// Cancelling stops further ticks and the onFinish call once the dialog is gone.
				countDownTimer.cancel();
				dismiss();
			}

			@Override
			public void onAdLoadFailed(Event error) {
				countDownTimer.cancel();
				dismiss();
			}

			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdClosed() {
			}
		});
		mViewHolder = inflater.inflate(R.layout.popup_base_layout, null);
		frameLayout = (FrameLayout) mViewHolder
				.findViewById(R.id.popup_banner_ad);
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
		// The base class reads the display size in pixels before it calls initLayout, so these
		// values are ready here.
		getWindow().setLayout(screenWidth, screenHeight);
		return mViewHolder;
	}

	/**
	 * To load an AppInstall Ad display it to the user.
	 * 
	 * @param adRequest
	 */
	public void displayAd(AdRequest adRequest,
			AppInstallNativeAdView.AdViewLoader nativeAdLoader) {
		// Without a network nothing is loaded, and the dialog is dismissed instead of shown.
		if (getNetworkUtil().isNetworkAvailable()) {
			// Clears the view placed by an earlier call, since loadAd returns the view to put in
			// the frame.
			frameLayout.removeAllViews();
			frameLayout.addView(appInstallNativeAdView.loadAd(adRequest,
					nativeAdLoader));
			show();
			// The close button is hidden and the skip text counts down once per second until
			// onFinish shows the button again.
			if (isWaitBeforeClosable) {
				closeButton.setVisibility(View.GONE);
				skipWaitTimerText.setVisibility(TextView.VISIBLE);
				countDownTimer.start();
			}
		} else {
			dismiss();
		}
	}
}
