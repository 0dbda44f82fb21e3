/*
 * Stand-in for Google Mobile Ads, which no registry here serves: not the real service. Ads come
 * from the inventory file that the system property "ads.inventory" names (see Inventory).
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

import org.json.JSONObject;

import java.util.List;
import java.util.function.Supplier;

public class NativeAppInstallAd extends NativeAd {

    /**
     * The real class is abstract, and the SDK creates it; here the app can build one from a JSON
     * object of assets.
     */
    public NativeAppInstallAd(JSONObject assets, Supplier<AdListener> adListener) {
        super(assets, adListener);
    }

    public CharSequence getHeadline() {
        return text("headline");
    }

    public CharSequence getBody() {
        return text("body");
    }

    public CharSequence getPrice() {
        return text("price");
    }

    public CharSequence getStore() {
        return text("store");
    }

    public CharSequence getCallToAction() {
        return text("callToAction");
    }

    public Image getIcon() {
        return image("icon");
    }

    public Double getStarRating() {
        return assets.has("starRating") ? assets.optDouble("starRating") : null;
    }

    public List<Image> getImages() {
        return images();
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd);
    }
}
