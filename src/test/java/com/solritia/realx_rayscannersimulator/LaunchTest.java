/*
 * Checks PolicyActivity and SplashActivity on their own. The policy screen shows until it is
 * accepted, and on later launches forwards straight to the splash. The splash opens MainActivity
 * after its interstitial, or after five seconds without one, and opens nothing once back was
 * pressed.
 */
package com.solritia.realx_rayscannersimulator;

import static com.solritia.realx_rayscannersimulator.Phone.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The privacy gate and the splash. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void policyIsShownUntilAcceptedThenSkipped() {
        PolicyActivity first = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        // The policy fragment's root view is a ViewGroup whose second child is clicked as the
        // accept control.
        ViewGroup policy = (ViewGroup) first.getSupportFragmentManager().findFragmentByTag("policy_fragment").getView();
        assertNull(started(first));

        policy.getChildAt(1).performClick();
        assertEquals(SplashActivity.class.getName(), started(first));
        assertTrue(first.isFinishing());

        // A second launch in the same test sees the acceptance kept from the first, so it forwards
        // with no policy fragment.
        PolicyActivity second = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        assertNull(second.getSupportFragmentManager().findFragmentByTag("policy_fragment"));
        assertEquals(SplashActivity.class.getName(), started(second));
        assertTrue(second.isFinishing());
    }

    @Test
    public void splashShowsTheInterstitialThenOpensMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idle runs only what is due now, so the five-second timer has not yet fired when the
        // toast and the start are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Interstitial ad", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
        // The timer finds the ad shown and opens nothing more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(started(splash));
    }

    @Test
    public void backOnTheSplashOpensNothingLater() {
        // Back before the ad has answered.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        // Only created, never resumed; destroy follows back so that the later timer meets a
        // destroyed activity.
        controller.get().onBackPressed();
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(started(controller.get()));
    }

    @Test
    public void splashWithoutAnAdOpensMainAfterFiveSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        // An empty listener replaces the splash's own, so ad events open nothing and only the
        // timer can open MainActivity.
        splash.mInterstitialAd.setAdListener(new AdListener() {
        });
        // 4.9 seconds open nothing, and 0.2 more, 5.1 in all, open MainActivity, which bounds the
        // timer between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(started(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }
}
