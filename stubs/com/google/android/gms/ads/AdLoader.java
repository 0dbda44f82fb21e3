/*
 * Stand-in for Google Mobile Ads, which no registry here serves: not the real service. Ads come
 * from the inventory file that the system property "ads.inventory" names (see Inventory).
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Loads one native ad of the first format that the unit holds, in the order they were asked for.
 */
public class AdLoader {

    private Context context;
    private String adUnitId;
    private List<String> formats = new ArrayList<>();
    private AdListener adListener = new AdListener() {
    };
    private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
    private NativeContentAd.OnContentAdLoadedListener contentListener;
    private NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener templateListener;
    private NativeCustomTemplateAd.OnCustomClickListener customClickListener;

    /**
     * Serves the first format the unit holds, in the order the builder added them; the real loader
     * lets the served ad decide which of the requested formats comes back.
     */
    public void loadAd(PublisherAdRequest request) {
        final Supplier<AdListener> listener = () -> adListener;
        Inventory.load(context, adUnitId, request, listener, new Inventory.Delivery() {
            @Override
            public void deliver(String format, JSONObject assets) {
                if (format.equals("app_install")) {
                    appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd(assets, listener));
                } else if (format.equals("content")) {
                    contentListener.onContentAdLoaded(new NativeContentAd(assets, listener));
                } else {
                    templateListener.onCustomTemplateAdLoaded(
                            new NativeCustomTemplateAd(assets, customClickListener));
                }
            }
        }, formats.toArray(new String[0]));
    }

    public static class Builder {

        private final AdLoader adLoader = new AdLoader();

        public Builder(Context context, String adUnitId) {
            adLoader.context = context;
            adLoader.adUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            adLoader.formats.add("app_install");
            adLoader.appInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            adLoader.formats.add("content");
            adLoader.contentListener = listener;
            return this;
        }

        public Builder forCustomTemplateAd(String templateId,
                                           NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener listener,
                                           NativeCustomTemplateAd.OnCustomClickListener clickListener) {
            // Each call replaces the single template listener and click listener, so only the last
            // template's are kept; the real builder keeps them per template id.
            adLoader.formats.add("custom_template/" + templateId);
            adLoader.templateListener = listener;
            adLoader.customClickListener = clickListener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            adLoader.adListener = adListener;
            return this;
        }

        public AdLoader build() {
            return adLoader;
        }
    }
}
