/*
 * Stand-in for Google Analytics, which no registry here serves: not the real service. A tracker
 * sends nothing over the network; it writes each hit, with its fields, to the log under "Analytics".
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps the fields set on it, and adds them to every hit it sends.
 */
public class Tracker {

    public static final String TAG = "Analytics";

    private final Map<String, String> fields = new TreeMap<>();

    Tracker(String trackingId) {
        fields.put("trackingId", trackingId);
    }

    // This stand-in reports no exceptions, collects no advertising ID and tracks no activity by
    // itself: these switches are accepted and change nothing.
    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAdvertisingIdCollection(boolean enable) {
    }

    public void enableAutoActivityTracking(boolean enable) {
    }

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void setScreenName(String screenName) {
        set("screenName", screenName);
    }

    public void setClientId(String clientId) {
        set("clientId", clientId);
    }

    public void setLocation(String location) {
        set("location", location);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new TreeMap<>(fields);
        sent.putAll(hit);
        Log.i(TAG, sent.toString());
    }
}
