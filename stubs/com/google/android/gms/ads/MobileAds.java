/*
 * Stand-in for Google's Mobile Ads SDK (com.google.android.gms.ads), which no registry here serves.
 * The ad service is not rebuilt: there is never an ad, so every load reports onAdFailedToLoad.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
