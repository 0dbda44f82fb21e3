/*
 * Stand-in for Google Mobile Ads, which no registry here serves: not the real service. Ads come
 * from the inventory file that the system property "ads.inventory" names (see Inventory).
 */
package com.google.android.gms.ads.formats;

import org.json.JSONObject;

/**
 * An ad of a custom template: its assets by the template's field names. A click is reported by
 * the app through performClick, and goes to the custom click listener.
 */
public class NativeCustomTemplateAd extends NativeAd {

    private final OnCustomClickListener onCustomClickListener;

    public NativeCustomTemplateAd(JSONObject assets, OnCustomClickListener onCustomClickListener) {
        super(assets, null);
        this.onCustomClickListener = onCustomClickListener;
    }

    public CharSequence getText(String assetName) {
        return text(assetName);
    }

    public Image getImage(String assetName) {
        return image(assetName);
    }

    /**
     * A null click listener makes this throw NullPointerException, whereas the real SDK accepts
     * having no custom click listener.
     */
    public void performClick(String assetName) {
        onCustomClickListener.onCustomClick(this, assetName);
    }

    public interface OnCustomTemplateAdLoadedListener {
        void onCustomTemplateAdLoaded(NativeCustomTemplateAd nativeCustomTemplateAd);
    }

    public interface OnCustomClickListener {
        void onCustomClick(NativeCustomTemplateAd nativeCustomTemplateAd, String assetName);
    }
}
