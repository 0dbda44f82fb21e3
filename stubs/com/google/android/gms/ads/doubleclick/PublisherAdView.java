/*
 * Stand-in for Google Mobile Ads, which no registry here serves: not the real service. Ads come
 * from the inventory file that the system property "ads.inventory" names (see Inventory).
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.Inventory;

import org.json.JSONObject;

/**
 * Shows the unit's banner at the size it was given.
 */
public class PublisherAdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener = new AdListener() {
    };

    public PublisherAdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSizes(AdSize... adSizes) {
        // Only the first size is kept; the real view accepts several sizes and shows the one the
        // served ad has.
        adSize = adSizes[0];
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        Inventory.load(getContext(), adUnitId, request, () -> adListener, new Inventory.Delivery() {
            @Override
            public void deliver(String format, JSONObject assets) {
                float density = getResources().getDisplayMetrics().density;
                removeAllViews();
                addView(Inventory.adView(getContext(), assets, () -> adListener), new LayoutParams(
                        (int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density)));
            }
        }, "banner");
    }

    public void destroy() {
        removeAllViews();
    }
}
