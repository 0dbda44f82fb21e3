/*
 * Shows a content native ad in a popup window built on BaseAdWindow. initLayout creates a
 * ContentNativeAdView with the banner on and inflates the popup frame. displayAd then loads the ad
 * into the frame and shows the window, starting the close-wait countdown when isWaitBeforeClosable
 * is set. A failed load or an opened ad cancels the countdown and dismisses the popup.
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

public final class ContentPopupAd extends BaseAdWindow{

    private ContentNativeAdView contentNativeAdView;

    public ContentPopupAd(Context context) {
        // Sets no close wait, so displayAd neither hides the close button nor starts the
        // countdown.
        super(context, false, 0);
    }

    public ContentPopupAd(Context context, boolean isWaitBeforeClosable, long waitBeforeClosableTimeOutMillis) {
        super(context, isWaitBeforeClosable, waitBeforeClosableTimeOutMillis);
    }

    @Override
    protected View initLayout(LayoutInflater inflater) {

        contentNativeAdView = new ContentNativeAdView(getContext());
        contentNativeAdView.showBanner(true);
        // The countdown and the frame fields are inherited from BaseAdWindow, as this class
        // declares neither.
        contentNativeAdView.setAdStateListener(new AdStateListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {
                countDownTimer.cancel();
                ContentPopupAd.this.dismiss();
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLoadFailed(Event event) {
                countDownTimer.cancel();
                ContentPopupAd.this.dismiss();
            }
        });

        mViewHolder = inflater.inflate(R.layout.popup_base_layout, null);
        frameLayout = (FrameLayout) mViewHolder.findViewById(R.id.popup_banner_ad);
        closeButton = (ImageButton) mViewHolder.findViewById(R.id.popup_close_button);
        skipWaitTimerText = (TextView) mViewHolder.findViewById(R.id.popup_dismiss_timer_text);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentPopupAd.this.dismiss();
            }
        });
        // Full screen width and half the screen height; for example, a 1080 by 1920 screen gives a
        // 1080 by 960 window.
        getWindow().setLayout(screenWidth, screenHeight/2);
        return mViewHolder;
    }

    public void displayAd(AdRequest adRequest, final ContentNativeAdView.AdViewLoader adViewLoader){
        // Needs initLayout to have run first, because frameLayout and contentNativeAdView are
        // created there. Without a network the popup is dismissed and nothing loads.
        if(getNetworkUtil().isNetworkAvailable()) {
            // Clears the previous ad view so that repeated calls don't stack views in the frame.
            frameLayout.removeAllViews();
            frameLayout.addView(contentNativeAdView.loadAd(adRequest, adViewLoader));
            ContentPopupAd.this.show();
            if (isWaitBeforeClosable) {
                closeButton.setVisibility(View.GONE);
                skipWaitTimerText.setVisibility(View.VISIBLE);
                countDownTimer.start();
            }
        }else
            dismiss();
    }
}
