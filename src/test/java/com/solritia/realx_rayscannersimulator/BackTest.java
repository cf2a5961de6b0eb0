/*
 * Drives MainActivity through the Phone helpers. Checks where the back key leads from each screen,
 * and that a turned phone keeps both its screen and its way back. Also checks that back closes the
 * unlock dialog first, and how showADS chooses between the house ad and the interstitial from the
 * countADS and ads counters.
 */
package com.solritia.realx_rayscannersimulator;

import static com.solritia.realx_rayscannersimulator.Phone.fragment;
import static com.solritia.realx_rayscannersimulator.Phone.idle;
import static com.solritia.realx_rayscannersimulator.Phone.startMain;
import static com.solritia.realx_rayscannersimulator.Phone.tap;
import static com.solritia.realx_rayscannersimulator.Phone.turn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The back key and its ad chances. */
@RunWith(RobolectricTestRunner.class)
public class BackTest {

    private static void back(MainActivity activity) {
        // Idles afterwards so that fragment transactions and posted work are done before the
        // asserts.
        activity.onBackPressed();
        idle();
    }

    @Test
    public void backGoesUpFromEachScreenAndClosesTheAppAtTheStart() {
        // true grants the camera and storage permissions, so the capture path can reach the result
        // screen.
        MainActivity activity = startMain(true);
        tap(activity, R.id.buttonStart);
        tap(activity, R.id.buttonHand);
        back(activity);
        assertNotNull(fragment(activity, "start_fragment"));
        assertEquals("Startscreen", MainActivity.screen);

        tap(activity, R.id.buttonStart);
        tap(activity, R.id.buttonHand);
        tap(activity, R.id.buttonLeftHand);
        back(activity);
        assertNotNull(fragment(activity, "selected_fragment"));

        // The last back left selected_fragment on screen, so the next taps start at the hand or
        // head choice without buttonStart.
        tap(activity, R.id.buttonHand);
        tap(activity, R.id.buttonLeftHand);
        tap(activity, R.id.buttonCapture);
        assertEquals("Result", MainActivity.screen);
        // From the result, back skips the camera and part screens and returns straight to the hand
        // or head choice.
        back(activity);
        assertNotNull(fragment(activity, "selected_fragment"));
        assertEquals("Select 1", MainActivity.screen);

        back(activity);
        assertNotNull(fragment(activity, "start_fragment"));
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTurnedPhoneKeepsItsScreenAndItsWayBack() {
        MainActivity activity = startMain(true);
        tap(activity, R.id.buttonStart);
        // turn rebuilds the activity from its saved state; the returned activity is a new object,
        // and the old one is not used again.
        MainActivity turned = turn(activity);
        assertNull(fragment(turned, "start_fragment"));
        assertNotNull(fragment(turned, "selected_fragment"));
        // The back stack survives the turn: one back reaches the start screen instead of closing
        // the app.
        back(turned);
        assertNotNull(fragment(turned, "start_fragment"));
        assertFalse(turned.isFinishing());
    }

    @Test
    public void backClosesAShownUnlockDialogFirst() {
        MainActivity activity = startMain(true);
        tap(activity, R.id.buttonStart);
        // Head is locked here, since nothing unlocked it, so the tap opens the unlock dialog over
        // selected_fragment.
        tap(activity, R.id.buttonHead);
        back(activity);
        assertNull(fragment(activity, "dialog_fragment"));
        assertNotNull(fragment(activity, "selected_fragment"));
        assertEquals("Select 1", MainActivity.screen);
    }

    @Test
    public void adChancesShowAnAdEverySecondTimeByParity() {
        MainActivity activity = startMain(true);
        // Odd parity prefers the house ad.
        activity.countADS = 2;
        activity.showADS();
        idle();
        assertTrue(activity.solritiaADS.isAdded());
        activity.solritiaADS.dismiss();
        idle();

        // Right after the house ad, this call leaves countADS at 2 and shows no house ad.
        activity.showADS();
        assertEquals(2, activity.countADS);
        assertFalse(activity.solritiaADS.isAdded());

        // Even parity prefers the interstitial, with LoadFragment over the screen until it closes.
        activity.ads = 2;
        int toasts = ShadowToast.shownToastCount();
        activity.showADS();
        // Run at once, before idle, so LoadFragment is seen while the interstitial is still open.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(fragment(activity, "load_fragment"));
        // The interstitial's showing is seen as exactly one new toast.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        idle();
        // After idle the interstitial has closed: LoadFragment is gone and ads has gone from 2 to
        // 3.
        assertNull(fragment(activity, "load_fragment"));
        assertEquals(3, activity.ads);
        assertFalse(activity.solritiaADS.isAdded());
    }
}
