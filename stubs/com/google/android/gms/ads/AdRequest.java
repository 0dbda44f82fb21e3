/*
 * Stand-in for Google Mobile Ads, which no registry here serves: not the real service. Ads come
 * from the inventory file that the system property "ads.inventory" names (see Inventory).
 */
package com.google.android.gms.ads;

/**
 * The error codes that AdListener.onAdFailedToLoad receives.
 */
public final class AdRequest {

    /**
     * Only the error codes; the real AdRequest also has a Builder.
     */
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;
}
