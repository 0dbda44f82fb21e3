/*
 * Stand-in for Google Mobile Ads, which no registry here serves: not the real service. Ads come
 * from the inventory file that the system property "ads.inventory" names (see Inventory).
 */
package com.google.android.gms.ads;

/**
 * The ad's lifecycle callbacks; each does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
