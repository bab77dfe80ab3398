/*
 * Stand-in for Google's Mobile Ads SDK (com.google.android.gms.ads), which no registry here serves.
 * The ad service is not rebuilt: there is never an ad, so every load reports onAdFailedToLoad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
