/*
 * Stand-in for Google Mobile Ads, which no registry here serves: not the real service. Ads come
 * from the inventory file that the system property "ads.inventory" names (see Inventory).
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.Inventory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * A native ad's assets, read from its inventory entry.
 */
public abstract class NativeAd {

    protected final JSONObject assets;
    private final Supplier<AdListener> adListener;

    protected NativeAd(JSONObject assets, Supplier<AdListener> adListener) {
        this.assets = assets;
        this.adListener = adListener;
    }

    protected CharSequence text(String name) {
        return assets.optString(name, null);
    }

    protected Image image(String name) {
        return assets.has(name) ? new Image(assets.optString(name)) : null;
    }

    protected List<Image> images() {
        List<Image> images = new ArrayList<>();
        JSONArray colors = assets.optJSONArray("images");
        for (int i = 0; colors != null && i < colors.length(); i++) {
            images.add(new Image(colors.optString(i)));
        }
        return images;
    }

    /**
     * A click on a registered asset view is the ad's.
     */
    void performClick() {
        Inventory.click(adListener.get());
    }

    public static class Image {

        private final int color;

        /**
         * Images here are solid colours parsed from the entry; the real Image wraps a fetched
         * picture and also gives its URI and scale.
         */
        Image(String color) {
            this.color = Inventory.color(color);
        }

        public Drawable getDrawable() {
            return new ColorDrawable(color);
        }
    }
}
