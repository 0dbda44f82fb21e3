/*
 * Stand-in for Google Mobile Ads, which no registry here serves: not the real service. Ads come
 * from the inventory file that the system property "ads.inventory" names (see Inventory).
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a native ad's asset views by key; once the ad is set, a click on one of them reaches it.
 */
public class NativeAdView extends FrameLayout {

    private final Map<String, View> assetViews = new HashMap<>();

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void zza(String key, View view) {
        assetViews.put(key, view);
    }

    protected View zzm(String key) {
        return assetViews.get(key);
    }

    /**
     * Only views registered before this call get a click listener, and a click goes to the ad's
     * performClick; the real SDK also tracks impressions, and this stub tracks none.
     */
    public void setNativeAd(final NativeAd nativeAd) {
        for (View view : assetViews.values()) {
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nativeAd.performClick();
                    }
                });
            }
        }
    }
}
