/*
 * Holds the settings for one ad load, collected by the nested Builder, and turns them into a
 * Google Mobile Ads PublisherAdRequest.Builder. In test mode it registers this device as a test
 * device and ignores the builder's keyword targets, so test requests carry no keywords. Otherwise
 * each keyword goes on the request.
 */
package c1x.lib.adhive.dao;

import android.content.Context;

import c1x.lib.adhive.dao.enums.AdSize;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.ArrayList;
import java.util.List;

public class AdRequest extends BaseRequest {

    private String adUnitId;
    private AdSize adSize;
    private boolean isTest;
    /**
     * Starts empty so the size check in getDFPServerRequest works in test mode, where the
     * builder's list is not taken.
     */
    private List<String> keywordTargets = new ArrayList();

    public AdRequest(Builder builder) {
        this.isTest = builder.isTest;
        if (isTest) {
            adUnitId = builder.adUnitId;
            adSize = builder.adSize;
        } else {
            adUnitId = builder.adUnitId;
            adSize = builder.adSize;
            // Keeps the caller's list itself, not a copy, so later changes to it reach this
            // request; a null list from keywordTargets makes getDFPServerRequest throw
            // NullPointerException.
            keywordTargets = builder.keywordTargets;
        }
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public boolean isTest() {
        return isTest;
    }

    /**
     * Returns the builder, not a built request, so the caller can add more before calling build().
     */
    public PublisherAdRequest.Builder getDFPServerRequest(Context context) {
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        // Test device is specified
        if (isTest) {
            builder.addTestDevice(getDeviceId(context));
        }

        // Keywords added
        if (keywordTargets.size() > 0) {
            for (String keywordString: keywordTargets) {
                builder.addKeyword(keywordString);
            }
        }

        return builder;
    }

    public static class Builder {

        private String adUnitId;
        private AdSize adSize;
        private boolean isTest;
        private List<String> keywordTargets = new ArrayList();

        public Builder adSize(AdSize adSize) {
            this.adSize = adSize;
            return this;
        }

        public Builder isTest(boolean isTest) {
            this.isTest = isTest;
            return this;
        }

        public Builder adUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public Builder keywordTargets(List<String> keywordTargets) {
            this.keywordTargets = keywordTargets;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
