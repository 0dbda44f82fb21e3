/*
 * Stand-in for Google Mobile Ads, which no registry here serves: not the real service. Ads come
 * from the inventory file that the system property "ads.inventory" names (see Inventory).
 */
package com.google.android.gms.ads;

/**
 * A banner's size in dp.
 */
public final class AdSize {

    private final int width;
    private final int height;

    /**
     * Unlike the real AdSize, there are no named sizes such as BANNER.
     */
    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
