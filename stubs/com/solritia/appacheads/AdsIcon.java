package com.solritia.appacheads;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Stand-in for the house-ad library's icon ad: the same plain dialog as AdsDialog, and once loaded
 * a solid orange icon image.
 */
public class AdsIcon extends AdsDialog {
    public Bitmap getImage() {
        if (!isLoaded()) {
            return null;
        }
        Bitmap image = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.rgb(255, 112, 67));
        return image;
    }
}
