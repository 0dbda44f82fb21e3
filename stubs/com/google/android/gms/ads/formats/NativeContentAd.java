/*
 * Stand-in for Google Mobile Ads, which no registry here serves: not the real service. Ads come
 * from the inventory file that the system property "ads.inventory" names (see Inventory).
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

import org.json.JSONObject;

import java.util.List;
import java.util.function.Supplier;

public class NativeContentAd extends NativeAd {

    /**
     * The real class is abstract, but this one is built directly from a JSON object of assets.
     */
    public NativeContentAd(JSONObject assets, Supplier<AdListener> adListener) {
        super(assets, adListener);
    }

    public CharSequence getHeadline() {
        return text("headline");
    }

    public CharSequence getBody() {
        return text("body");
    }

    public CharSequence getCallToAction() {
        return text("callToAction");
    }

    public CharSequence getAdvertiser() {
        return text("advertiser");
    }

    public List<Image> getImages() {
        return images();
    }

    public Image getLogo() {
        return image("logo");
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd nativeContentAd);
    }
}
