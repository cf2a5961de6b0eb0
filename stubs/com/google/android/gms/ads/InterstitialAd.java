package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Stand-in for the AdMob full-screen ad. An ad answers later, as over a network: loadAd posts to
 * the main looper, which marks it loaded and calls onAdLoaded; show() puts up a toast in place of
 * the ad, marks it not loaded and posts onAdClosed.
 */
public class InterstitialAd {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Toast.makeText(context, "Interstitial ad", Toast.LENGTH_SHORT).show();
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed();
            }
        });
    }
}
