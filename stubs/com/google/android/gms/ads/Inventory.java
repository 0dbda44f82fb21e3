/*
 * Stand-in for Google Mobile Ads, which no registry here serves: not the real service. Ads come
 * from the inventory file that the system property "ads.inventory" names.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Supplier;

/**
 * Serves ads out of a JSON file: { "ad unit id": { "format": { assets } } }, the formats being
 * banner, interstitial, app_install, content and custom_template/TEMPLATE_ID. Texts are strings,
 * images are colours ("#RRGGBB").
 */
public final class Inventory {

    public static final String TAG = "Ads";

    public interface Delivery {
        void deliver(String format, JSONObject assets);
    }

    /**
     * Looks the unit up for the first of the formats it holds, and answers later on the main
     * looper: the delivery gets the ad, then the listener onAdLoaded; or the listener gets the
     * error code.
     */
    public static void load(Context context, String adUnitId, Object request,
                            final Supplier<AdListener> listener, final Delivery delivery, String... formats) {
        Log.i(TAG, "request " + adUnitId + " " + request);
        int errorCode = AdRequest.ERROR_CODE_NO_FILL;
        String format = null;
        JSONObject assets = null;
        if (adUnitId == null || adUnitId.isEmpty()) {
            errorCode = AdRequest.ERROR_CODE_INVALID_REQUEST;
        } else if (!isOnline(context)) {
            errorCode = AdRequest.ERROR_CODE_NETWORK_ERROR;
        } else {
            try {
                // Instead of a server request, the inventory file is read again on every load; a
                // unit or format absent from it gives ERROR_CODE_NO_FILL.
                JSONObject unit = new JSONObject(new String(Files.readAllBytes(
                        Paths.get(System.getProperty("ads.inventory"))), StandardCharsets.UTF_8))
                        .optJSONObject(adUnitId);
                for (int i = 0; unit != null && assets == null && i < formats.length; i++) {
                    format = formats[i];
                    assets = unit.optJSONObject(format);
                }
            } catch (IOException | JSONException e) {
                Log.e(TAG, "inventory unreadable", e);
                errorCode = AdRequest.ERROR_CODE_INTERNAL_ERROR;
            }
        }
        final String servedFormat = format;
        final JSONObject served = assets;
        final int error = errorCode;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (served == null) {
                    listener.get().onAdFailedToLoad(error);
                } else {
                    delivery.deliver(servedFormat, served);
                    listener.get().onAdLoaded();
                }
            }
        });
    }

    private static boolean isOnline(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static int color(String color) {
        return Color.parseColor(color);
    }

    /**
     * A click opens the ad, which leaves the application; the user then comes back.
     */
    public static void click(AdListener listener) {
        // All three callbacks fire at once inside the click; the real SDK calls onAdClosed only
        // when the user comes back to the app.
        listener.onAdOpened();
        listener.onAdLeftApplication();
        listener.onAdClosed();
    }

    /**
     * The view of a banner or interstitial: its text on its colour, a click on it being the ad's.
     */
    public static View adView(Context context, JSONObject assets, final Supplier<AdListener> listener) {
        TextView view = new TextView(context);
        view.setText(assets.optString("text"));
        view.setBackgroundColor(color(assets.optString("color", "#FFFFFF")));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(listener.get());
            }
        });
        return view;
    }
}
