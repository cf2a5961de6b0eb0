/*
 * Drives the app through the camera, the capture, the scan and its result under Robolectric, with
 * Phone's helpers reaching the camera for a body part and tapping views. Each test checks the
 * opened camera id, which fragment tags are present and what the static MainActivity.screen holds
 * right after a step. In the unlock test order matters: the result starts locked, YES in the
 * dialog unlocks it, and a later scan of another part must meet the dialog again.
 */
package com.solritia.realx_rayscannersimulator;

import static com.solritia.realx_rayscannersimulator.Phone.BACK_CAMERA;
import static com.solritia.realx_rayscannersimulator.Phone.FRONT_CAMERA;
import static com.solritia.realx_rayscannersimulator.Phone.fragment;
import static com.solritia.realx_rayscannersimulator.Phone.idle;
import static com.solritia.realx_rayscannersimulator.Phone.shownDrawable;
import static com.solritia.realx_rayscannersimulator.Phone.toCamera;
import static com.solritia.realx_rayscannersimulator.Phone.tap;
import static com.solritia.realx_rayscannersimulator.Phone.turn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;

/** The camera, the scan and the result. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Test
    public void handUsesTheBackCameraAndCaptureSavesThePhotoAndOpensTheScan() {
        MainActivity activity = toCamera(R.id.buttonHand, R.id.buttonLeftHand);
        assertEquals(BACK_CAMERA, ShadowCamera.getLastOpenedCameraId());
        // The photo is deleted first so that exists() after the capture proves this capture wrote
        // it, not an earlier run.
        File photo = new File(CameraFragment.BASE_PATH);
        photo.delete();

        activity.findViewById(R.id.buttonCapture).performClick();
        // Commits the fragment change the capture started, so the lookup below can find
        // pre_end_fragment.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(photo.exists());
        assertNotNull(fragment(activity, "pre_end_fragment"));
        assertEquals("Scanning", MainActivity.screen);
        // A running animation on the scan line is what marks the scan as in progress.
        assertNotNull(activity.findViewById(R.id.imageViewScanLine).getAnimation());
    }

    @Test
    public void headUsesTheFrontCamera() {
        toCamera(R.id.buttonHead, R.id.buttonProfile);
        assertEquals(FRONT_CAMERA, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void theScanEndsInThePartsPicture() {
        MainActivity activity = toCamera(R.id.buttonHand, R.id.buttonRightHand);
        tap(activity, R.id.buttonCapture);
        assertNotNull(fragment(activity, "end_fragment"));
        // The locked right-hand result shows the picture without skin under the lock icon, and the
        // activity that turn returns still shows that same picture.
        assertEquals(R.drawable.hand_r_no_skin, shownDrawable(activity, R.id.imageViewResult));
        assertTrue(activity.findViewById(R.id.imageViewLock).isShown());
        assertEquals(R.drawable.hand_r_no_skin, shownDrawable(turn(activity), R.id.imageViewResult));
    }

    @Test
    public void lockedResultUnlocksItsScanTypeOnlyThenShowsTheXray() {
        MainActivity activity = toCamera(R.id.buttonHead, R.id.buttonFace);
        tap(activity, R.id.buttonCapture);
        tap(activity, R.id.textViewScan);
        assertNotNull(fragment(activity, "dialog_fragment"));
        assertEquals(activity.getString(R.string.AD_more_power),
                ((TextView) activity.findViewById(R.id.textViewAnswer)).getText().toString());
        tap(activity, R.id.imageViewYES);
        assertNull(fragment(activity, "dialog_fragment"));

        tap(activity, R.id.textViewScan);
        assertNotNull(fragment(activity, "post_end_fragment"));
        // Once unlocked, tapping scan opens post_end_fragment with the face x-ray and hides the
        // lock.
        assertEquals(R.drawable.head_face_x_ray, shownDrawable(activity, R.id.imageViewResult));
        assertFalse(activity.findViewById(R.id.imageViewLock).isShown());

        // The hand's second picture stays locked.
        activity.onBackPressed();
        idle();
        tap(activity, R.id.buttonHand);
        tap(activity, R.id.buttonLeftHand);
        tap(activity, R.id.buttonCapture);
        tap(activity, R.id.textViewScan);
        assertNotNull(fragment(activity, "dialog_fragment"));
        // The dialog opens in place of post_end_fragment, so the face unlock did not carry over to
        // the hand.
        assertNull(fragment(activity, "post_end_fragment"));
    }
}
