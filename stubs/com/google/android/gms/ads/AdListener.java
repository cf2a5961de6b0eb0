package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's ad callbacks: each does nothing until overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
