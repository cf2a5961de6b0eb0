package com.solritia.appacheads;

/**
 * Stand-in for the house-ad library's callbacks.
 */
public interface SolriTiaAdsListener {
    void onFailed();

    void onAdLoaded();

    void onAdClosed();
}
