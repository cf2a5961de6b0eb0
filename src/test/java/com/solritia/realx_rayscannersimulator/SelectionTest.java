/*
 * Walks the selection screens from the start menu: Hand goes straight to the hand choice, while a
 * locked Head first shows the unlock dialog. NO keeps the lock; YES shows the video ad, whose
 * show() only puts up the "Video ad" toast, and removes the lock. An activity started afterwards
 * finds Head unlocked, so the unlock outlives the activity it was made in.
 */
package com.solritia.realx_rayscannersimulator;

import static com.solritia.realx_rayscannersimulator.Phone.fragment;
import static com.solritia.realx_rayscannersimulator.Phone.startMain;
import static com.solritia.realx_rayscannersimulator.Phone.tap;
import static com.solritia.realx_rayscannersimulator.Phone.toCamera;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The selection, the head unlock dialog and the four parts. */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest {

    @Test
    public void handOpensTheHandChoice() {
        MainActivity activity = startMain(true);
        tap(activity, R.id.buttonStart);
        tap(activity, R.id.buttonHand);
        assertNotNull(fragment(activity, "selected_hand_fragment"));
        assertEquals("Select Hand", MainActivity.screen);
    }

    @Test
    public void lockedHeadAsksToUnlockAndStaysUnlockedAfterTheVideo() {
        MainActivity activity = startMain(true);
        tap(activity, R.id.buttonStart);
        assertTrue(activity.findViewById(R.id.imageViewLock).isShown());

        // While the lock shows, Head opens the dialog and not the head selection.
        tap(activity, R.id.buttonHead);
        assertNotNull(fragment(activity, "dialog_fragment"));
        assertNull(fragment(activity, "selected_head_fragment"));
        tap(activity, R.id.imageViewNO);
        assertNull(fragment(activity, "dialog_fragment"));
        assertTrue(activity.findViewById(R.id.imageViewLock).isShown());

        tap(activity, R.id.buttonHead);
        tap(activity, R.id.imageViewYES);
        assertEquals("Video ad", ShadowToast.getTextOfLatestToast());
        assertNull(fragment(activity, "dialog_fragment"));
        assertFalse(activity.findViewById(R.id.imageViewLock).isShown());

        // A fresh activity shows no lock, and Head opens the head choice without a dialog, proving
        // the unlock persisted past the first activity.
        MainActivity restarted = startMain(true);
        tap(restarted, R.id.buttonStart);
        assertFalse(restarted.findViewById(R.id.imageViewLock).isShown());
        tap(restarted, R.id.buttonHead);
        assertNull(fragment(restarted, "dialog_fragment"));
        assertNotNull(fragment(restarted, "selected_head_fragment"));
        assertEquals("Select Head", MainActivity.screen);
    }

    @Test
    public void eachPartOpensTheCamera() {
        // Each pair is the body-part button on the selection screen, then the side or view button
        // that leads to the camera.
        int[][] parts = {{R.id.buttonHand, R.id.buttonLeftHand}, {R.id.buttonHand, R.id.buttonRightHand},
                {R.id.buttonHead, R.id.buttonFace}, {R.id.buttonHead, R.id.buttonProfile}};
        for (int[] part : parts) {
            MainActivity activity = toCamera(part[0], part[1]);
            assertNotNull(fragment(activity, "camera_fragment"));
            // screen is static, so it is checked in each iteration right after that part reached
            // the camera.
            assertEquals("Camera", MainActivity.screen);
        }
    }
}
