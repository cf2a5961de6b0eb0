package com.unity3d.ads;

import android.app.Activity;
import android.widget.Toast;

/**
 * Stand-in for the Unity Ads video SDK: ready once initialized; show() plays no video, it only
 * puts up a toast in its place.
 */
public class UnityAds {
    private static boolean initialized;

    public static void initialize(Activity activity, String gameId, Object listener) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady() {
        return initialized;
    }

    public static void show(Activity activity) {
        Toast.makeText(activity, "Video ad", Toast.LENGTH_SHORT).show();
    }
}
