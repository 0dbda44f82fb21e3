/*
 * Stand-in for Google Analytics, which no registry here serves: not the real service. A tracker
 * sends nothing over the network; it writes each hit, with its fields, to the log under "Analytics".
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class HitBuilder {

        protected final Map<String, String> hit = new HashMap<>();

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder {

        public ScreenViewBuilder() {
            // Keys here are plain names such as hitType, while the real builders use Measurement
            // Protocol keys such as &t.
            hit.put("hitType", "screenview");
        }

        public ScreenViewBuilder setNewSession() {
            hit.put("session", "start");
            return this;
        }
    }

    public static class EventBuilder extends HitBuilder {

        public EventBuilder() {
            hit.put("hitType", "event");
        }

        public EventBuilder setCategory(String category) {
            hit.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            hit.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            hit.put("label", label);
            return this;
        }
    }
}
