/*
 * Stand-in for Google Mobile Ads, which no registry here serves: not the real service. Ads come
 * from the inventory file that the system property "ads.inventory" names (see Inventory).
 */
package com.google.android.gms.ads.doubleclick;

import java.util.ArrayList;
import java.util.List;

/**
 * What a request asks for beyond its unit: keywords and test devices.
 */
public final class PublisherAdRequest {

    private final List<String> keywords;
    private final List<String> testDevices;

    private PublisherAdRequest(Builder builder) {
        keywords = builder.keywords;
        testDevices = builder.testDevices;
    }

    @Override
    public String toString() {
        return "keywords=" + keywords + " testDevices=" + testDevices;
    }

    /**
     * Only keywords and test devices are kept; the real builder also takes other settings, such as
     * a content URL.
     */
    public static final class Builder {

        private final List<String> keywords = new ArrayList<>();
        private final List<String> testDevices = new ArrayList<>();

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
