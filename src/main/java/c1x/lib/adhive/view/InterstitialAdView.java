/*
 * Loads a full-screen interstitial for a request and shows it as soon as it loads. The class acts
 * as its own ad listener and forwards load, failure and close events to an optional
 * InterstitialAdEventListener.
 */
package c1x.lib.adhive.view;

import android.content.Context;

import c1x.lib.adhive.dao.AdRequest;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public final class InterstitialAdView extends AdListener {

    private PublisherInterstitialAd mPublisherInterstitialAd;
    private InterstitialAdEventListener interstitialAdEventListener;
    /**
     * Kept so that each later load can build a fresh interstitial and request.
     */
    private Context context;

    public InterstitialAdView(Context context){
        this.context = context;
        mPublisherInterstitialAd = new PublisherInterstitialAd(context);
        mPublisherInterstitialAd.setAdListener(this);
    }

    /**
     * The unit ID comes from each request. The test flag is not consulted here. As an interstitial
     * takes its unit ID once only, a later load uses a new one.
     */
    public void loadAd(AdRequest adRequest){
        // A null unit ID means this instance has not loaded yet, so it can be reused.
        if (mPublisherInterstitialAd.getAdUnitId() != null) {
            mPublisherInterstitialAd = new PublisherInterstitialAd(context);
            mPublisherInterstitialAd.setAdListener(this);
        }
        mPublisherInterstitialAd.setAdUnitId(adRequest.getAdUnitId());
        mPublisherInterstitialAd.loadAd(adRequest.getDFPServerRequest(context).build());
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener){
        this.interstitialAdEventListener = listener;
    }


    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        if(interstitialAdEventListener != null)
            interstitialAdEventListener.adOpened();
        mPublisherInterstitialAd.show();
    }

    /**
     * The error code is not passed on to the event listener.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        if(interstitialAdEventListener != null)
            interstitialAdEventListener.adLoadingFailed();
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        if(interstitialAdEventListener != null)
            interstitialAdEventListener.adClosed();
    }

    public interface InterstitialAdEventListener{
        void adOpened();
        void adClosed();
        void adLoadingFailed();
    }
}
