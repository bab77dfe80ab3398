/*
 * Stand-in for Google's Mobile Ads SDK (com.google.android.gms.ads), which no registry here serves.
 * The ad service is not rebuilt: there is never an ad, so every load reports onAdFailedToLoad.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code a load reports: the service had no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
