/*
 * Checks the start menu's buttons, banner and click sound, the permission flow, the more-games and
 * rating links, and the house-ad icon. Links are checked by the address that started reports,
 * fragments by tag, screens by the static MainActivity.screen. Start stays blocked until a
 * permission result grants every requested permission. The icon test shows the ad, dismisses it,
 * leaves the menu and loads the icon again to see that nothing picks up its image while the menu
 * is away.
 */
package com.solritia.realx_rayscannersimulator;

import static com.solritia.realx_rayscannersimulator.Phone.fragment;
import static com.solritia.realx_rayscannersimulator.Phone.idle;
import static com.solritia.realx_rayscannersimulator.Phone.startMain;
import static com.solritia.realx_rayscannersimulator.Phone.started;
import static com.solritia.realx_rayscannersimulator.Phone.tap;
import static com.solritia.realx_rayscannersimulator.Phone.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The start menu, the permissions, more games, rating and the house-ad icon. */
@RunWith(RobolectricTestRunner.class)
public class StartMenuTest {

    @Test
    public void startMenuShowsItsButtonsAndTheBannerAndClicksSound() {
        MainActivity activity = startMain(true);
        for (int id : new int[]{R.id.buttonStart, R.id.buttonMoreGames, R.id.buttonRating}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        // AdView.loadAd is what sets this text, so it proves the menu loaded its banner.
        assertEquals("Test banner ad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());

        tap(activity, R.id.buttonRating);
        // soundPool is a private field, read by reflection so its shadow can report which sound
        // resources were played.
        SoundPool soundPool = ReflectionHelpers.getField(activity, "soundPool");
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.hit));
    }

    @Test
    public void startWithoutPermissionsAsksAgainAndOnceGrantedOpensTheSelection() {
        MainActivity activity = startMain(false);
        // With false, starting the activity already asks for permissions, the camera first.
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.CAMERA, first.requestedPermissions[0]);

        tap(activity, R.id.buttonStart);
        // Start without the permissions issues a new request and opens no selection.
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        assertNull(fragment(activity, "selected_fragment"));

        // Camera granted but storage denied is not enough.
        int[] oneDenied = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        // Results match the requested permissions by index: the first granted, the second denied.
        activity.onRequestPermissionsResult(first.requestCode, first.requestedPermissions, oneDenied);
        tap(activity, R.id.buttonStart);
        assertNull(fragment(activity, "selected_fragment"));

        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        activity.onRequestPermissionsResult(first.requestCode, first.requestedPermissions, granted);
        tap(activity, R.id.buttonStart);
        assertNotNull(fragment(activity, "selected_fragment"));
        assertEquals("Select 1", MainActivity.screen);
    }

    @Test
    public void moreGamesOpensTheDevelopersStorePage() {
        MainActivity activity = startMain(true);
        tap(activity, R.id.buttonMoreGames);
        assertEquals("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID", started(activity));
    }

    @Test
    public void fourStarsOpenTheStorePageAndClose() {
        MainActivity activity = startMain(true);
        tap(activity, R.id.buttonRating);
        // The stars react to touch events, so they are touched rather than tapped; four stars
        // launch this package's store page and close the dialog.
        touch(activity.findViewById(R.id.imageViewStar4));
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), started(activity));
        assertNull(fragment(activity, "dialog_RaitingFragment"));
    }

    @Test
    public void threeStarsAskForFeedbackAndYesOrRemindClose() {
        MainActivity activity = startMain(true);
        tap(activity, R.id.buttonRating);
        touch(activity.findViewById(R.id.imageViewStar3));
        assertNotNull(fragment(activity, "dialog_RaitingFragment"));
        // Three stars hide the stars, show the feedback box and hide REMIND; YES then closes
        // without launching anything.
        assertEquals(View.GONE, activity.findViewById(R.id.Stars).getVisibility());
        assertTrue(activity.findViewById(R.id.editText).isShown());
        assertFalse(activity.findViewById(R.id.textViewREMIND).isShown());
        tap(activity, R.id.textViewYES);
        assertNull(fragment(activity, "dialog_RaitingFragment"));
        assertNull(started(activity));

        tap(activity, R.id.buttonRating);
        // A reopened dialog still offers REMIND, which also closes it.
        tap(activity, R.id.textViewREMIND);
        assertNull(fragment(activity, "dialog_RaitingFragment"));
    }

    @Test
    public void theIconShowsWhenLoadedAndItsTapShowsTheIconAd() {
        MainActivity activity = startMain(true);
        assertTrue(activity.findViewById(R.id.textViewIcon).isShown());
        // A bitmap is here because AdsIcon.getImage only returns one once the icon ad is loaded.
        assertTrue(((ImageView) activity.findViewById(R.id.imageViewIconAD)).getDrawable() instanceof BitmapDrawable);

        tap(activity, R.id.imageViewIconAD);
        assertTrue(MainActivity.solritiaIcon.isAdded());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Once shown, the icon is not loaded, and the menu polls for it only while it is shown.
        MainActivity.solritiaIcon.dismiss();
        // Dismissing runs AdsDialog.onDismiss, which marks the icon not loaded; Start, back and
        // Start again leave the selection screen on top.
        tap(activity, R.id.buttonStart);
        activity.onBackPressed();
        idle();
        tap(activity, R.id.buttonStart);
        // Clearing iconImage lets any later copy show; LoadAd marks the icon loaded and calls its
        // listener at once, and the looper runs a second ahead for any delayed poll.
        MainActivity.iconImage = null;
        MainActivity.solritiaIcon.LoadAd("YOUR_SOLRITIA_ADS_ID", activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(MainActivity.iconImage);
    }
}
