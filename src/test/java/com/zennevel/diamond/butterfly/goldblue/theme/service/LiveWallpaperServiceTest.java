/*
 * Drives MainActivity under Robolectric to check how its set button hands a banner item to
 * LiveWallpaperService and opens the live-wallpaper chooser, and drives a GifEngine directly to
 * check that it animates and draws the chosen resource. A shadow counts WallpaperManager.clear()
 * calls, and the Facebook stub's test mode decides whether the interstitial fills. Each UI test
 * builds the activity through launch(), which idles the main looper so posted ad answers arrive
 * before any click.
 */
package com.zennevel.diamond.butterfly.goldblue.theme.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimatedImageDrawable;

import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.zennevel.diamond.butterfly.goldblue.theme.R;
import com.zennevel.diamond.butterfly.goldblue.theme.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperServiceTest {

    @After
    public void tearDown() {
        // AdSettings keeps its test mode in a static field, which would otherwise carry a filled
        // interstitial into the next test.
        AdSettings.setTestMode(false);
    }

    private static MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    private static void assertChooserOpened(MainActivity main) {
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        // The chooser must be the live-wallpaper change action aimed at this app's own service,
        // started with request code 0.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.getAction());
        assertEquals(new ComponentName(main, LiveWallpaperService.class),
                chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertEquals(0, chooser.requestCode);
    }

    /** Counts clear() calls, which the stock shadow hands to a system service that is not here. */
    @Implements(WallpaperManager.class)
    public static class CountingWallpaperManager extends ShadowWallpaperManager {
        /**
         * Static, so it outlives one test; the test that reads it resets it first.
         */
        static int clears;

        @Implementation
        protected void clear() {
            clears++;
        }
    }

    @Test
    @Config(shadows = CountingWallpaperManager.class)
    public void onlyThisAppsOwnWallpaperIsClearedBeforeTheChooser() throws Exception {
        CountingWallpaperManager.clears = 0;
        MainActivity main = launch();
        main.findViewById(R.id.stv_set).performClick();
        // Answers the first chooser with RESULT_CANCELED; with no live wallpaper of this app set,
        // clear() must not have run.
        shadowOf(main).receiveResult(shadowOf(main).peekNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(0, CountingWallpaperManager.clears);

        // Robolectric requires this permission to set the component; once this app's service is
        // the current wallpaper, the next click must clear it exactly once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
        WallpaperManager.getInstance(main).setWallpaperComponent(new ComponentName(main, LiveWallpaperService.class));
        main.findViewById(R.id.stv_set).performClick();
        assertEquals(1, CountingWallpaperManager.clears);
    }

    @Test
    public void setButtonHandsTheCurrentItemToTheServiceAndOpensTheChooser() {
        MainActivity main = launch();
        main.findViewById(R.id.stv_set).performClick();
        assertChooserOpened(main);
        assertEquals(R.raw.gif1, LiveWallpaperService.sResource);

        // The right arrow steps one item, so the next set must pass gif2.
        main.findViewById(R.id.iv_right).performClick();
        main.findViewById(R.id.stv_set).performClick();
        assertChooserOpened(main);
        assertEquals(R.raw.gif2, LiveWallpaperService.sResource);

        // Past the last item the Banner is on its extra page until the scroll settles: the first item.
        main.findViewById(R.id.iv_right).performClick();
        main.findViewById(R.id.stv_set).performClick();
        assertChooserOpened(main);
        assertEquals(R.raw.gif1, LiveWallpaperService.sResource);
    }

    @Test
    public void loadedInterstitialComesFirstAndNoChooserAfterASuccessfulSet() {
        // Makes the stub's interstitial fill; launch() then delivers that fill before the click.
        AdSettings.setTestMode(true);
        MainActivity main = launch();
        main.findViewById(R.id.stv_set).performClick();
        // With a loaded interstitial, the click shows the ad first and defers the chooser, so
        // nothing has started yet.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        // Idling runs the stub's posted dismissal, after which the chooser opens.
        shadowOf(getMainLooper()).idle();
        assertChooserOpened(main);

        shadowOf(main).receiveResult(shadowOf(main).peekNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals(main.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        InterstitialAd fb = ReflectionHelpers.getField(main, "mFbInterstitial");
        // In the stub only show() sets invalidated and only a completed load clears it, so false
        // here means the ad was loaded again after its first dismissal.
        assertFalse(fb.isAdInvalidated());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        // True after 400 ms of looper time means the activity showed the reloaded interstitial in
        // that window after the successful result.
        assertTrue(fb.isAdInvalidated());
        // The stub posts the dismissal with no delay, so it has already run, and a dismissal after
        // a successful set must not open the chooser.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void engineDrawsTheChosenGifWhileVisible() {
        // Set before the engine's onCreate, because the engine reads the resource only there.
        LiveWallpaperService.setResource(R.raw.gif2);
        LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        // onCreateEngine is called directly, outside the wallpaper system, so the test drives the
        // engine's lifecycle methods itself.
        LiveWallpaperService.GifEngine engine = (LiveWallpaperService.GifEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        // The cast fails with ClassCastException if gif2 decodes to a drawable that is not
        // animated.
        assertTrue(((AnimatedImageDrawable) engine.gif).isRunning());

        // A 54x96 canvas probed at a corner and at its centre (27, 48) checks that draw fills the
        // whole canvas with the image.
        Bitmap frame = Bitmap.createBitmap(54, 96, Bitmap.Config.ARGB_8888);
        engine.draw(new Canvas(frame));
        assertEquals(0xFFE0B030, frame.getPixel(1, 1));
        assertEquals(0xFF1A3A7A, frame.getPixel(27, 48));

        engine.onVisibilityChanged(false);
        assertFalse(((AnimatedImageDrawable) engine.gif).isRunning());
        // Leaves no engine work posted on the shared main looper.
        engine.onDestroy();
    }
}
