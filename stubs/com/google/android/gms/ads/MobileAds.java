package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob SDK's entry point, which no registry here serves: initializing needs no
 * network, so it does nothing.
 */
public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
