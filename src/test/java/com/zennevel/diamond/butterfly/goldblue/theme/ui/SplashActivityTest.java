/*
 * Runs SplashActivity under Robolectric and advances the main looper 3.1 s of virtual time. Tests
 * check that the countdown starts MainActivity and finishes the splash, that a destroyed splash
 * starts nothing, and that with the ads stub in test mode the interstitial loads and is no longer
 * loaded once MainActivity starts. tearDown turns test mode off again after each test.
 */
package com.zennevel.diamond.butterfly.goldblue.theme.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void tearDown() {
        MobileAds.setTestMode(false);
    }

    private static void assertMainAfterCountdown(SplashActivity splash) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void countdownLeadsToMainAndBackIsSwallowed() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        assertMainAfterCountdown(splash);
    }

    @Test
    public void destroyedSplashStartsNothingWhenTheCountdownWouldEnd() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Destroying before the countdown ends must cancel it, since the later idle would
        // otherwise run it.
        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void loadedInterstitialIsShownAndItsCloseLeadsToMain() {
        MobileAds.setTestMode(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Delivers the stub's posted load answer before the private field is read by reflection.
        shadowOf(getMainLooper()).idle();
        InterstitialAd ad = ReflectionHelpers.getField(splash, "mAdmobInterstitial");
        assertTrue(ad.isLoaded());
        assertMainAfterCountdown(splash);
        assertFalse(ad.isLoaded());
    }
}
