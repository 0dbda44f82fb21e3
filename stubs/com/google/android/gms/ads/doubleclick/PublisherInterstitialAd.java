/*
 * Stand-in for Google Mobile Ads, which no registry here serves: not the real service. Ads come
 * from the inventory file that the system property "ads.inventory" names (see Inventory).
 */
package com.google.android.gms.ads.doubleclick;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.Inventory;

import org.json.JSONObject;

/**
 * Loads the unit's interstitial, and shows it in a full-screen dialog whose closing closes the ad.
 */
public class PublisherInterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private JSONObject assets;

    public PublisherInterstitialAd(Context context) {
        this.context = context;
    }

    /**
     * As in the real SDK, the unit can be set once only.
     */
    public void setAdUnitId(String adUnitId) {
        if (this.adUnitId != null) {
            throw new IllegalStateException("The ad unit ID can only be set once on PublisherInterstitialAd.");
        }
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        Inventory.load(context, adUnitId, request, () -> adListener, new Inventory.Delivery() {
            @Override
            public void deliver(String format, JSONObject served) {
                assets = served;
            }
        }, "interstitial");
    }

    /**
     * Unlike the real SDK, showing never calls onAdOpened; only dismissing the dialog reports,
     * through onAdClosed.
     */
    public void show() {
        Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(Inventory.adView(context, assets, () -> adListener));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                adListener.onAdClosed();
            }
        });
        dialog.show();
    }
}
