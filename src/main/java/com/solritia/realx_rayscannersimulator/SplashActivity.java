/*
 * Fullscreen splash that loads an interstitial ad and opens MainActivity either after the ad is
 * closed or after a 5 s timer. The Started flag lets only one path claim the start. If the ad
 * loads at 2 s, it is shown and the timer later does nothing. If the ad loads at 6 s, the timer
 * has already opened MainActivity, and the ad is never shown.
 */
package com.solritia.realx_rayscannersimulator;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends AppCompatActivity {


    InterstitialAd mInterstitialAd;

    /**
     * Set by whichever of onAdLoaded or the timer runs first, and by onDestroy so that neither
     * acts afterwards.
     */
    boolean Started;

    Handler DelayedStart;
    Runnable r;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The window flags are set before super.onCreate so that the layout starts fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // Marks the device named by the ID_DEVICE string resource as a test device in the ad
        // request.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.ID_DEVICE)).build();



        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.AdMob_banner_full));
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (!Started){
                    Started = true;
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdClosed() {
                // Only reachable after show(), which happens only in onAdLoaded when Started was
                // still false.
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);

                finish();
            }
        });



        DelayedStart = new Handler();
        r = new Runnable() {
            @Override
            public void run() {

                if (!Started) {
                    Started = true;
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);

                    finish();
                }
            }
        };

        // The timer fallback: after 5000 ms MainActivity opens unless the ad path already set
        // Started.
        DelayedStart.postDelayed(r, 5000);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left before the ad or the timer: neither opens MainActivity any more.
        Started = true;
        // Removing r stops a pending timer from starting MainActivity from a destroyed activity.
        DelayedStart.removeCallbacks(r);
    }







}
