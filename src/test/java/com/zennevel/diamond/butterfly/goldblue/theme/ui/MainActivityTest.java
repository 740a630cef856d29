/*
 * Builds MainActivity before each test under Robolectric and idles the main looper so the ad
 * stubs' posted answers arrive. Tests then check the carousel, the ad slot, the overflow menu and
 * the back key through clicks and reflection. The menuItem helper opens the title bar's popup,
 * checks that a second click builds no new popup window, and returns one entry for the test to
 * click. The back-key exit is caught by a temporary security manager, which is removed again in a
 * finally block.
 */
package com.zennevel.diamond.butterfly.goldblue.theme.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.youth.banner.Banner;
import com.zennevel.diamond.butterfly.goldblue.theme.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void carouselShowsEachRawWallpaperAndArrowsStepOne() {
        Banner banner = activity.findViewById(R.id.banner);
        // getRealCount counts data items, not the banner's extra loop pages, so it must equal the
        // number of fields of R.raw.
        assertEquals(R.raw.class.getFields().length, banner.getAdapter().getRealCount());
        assertEquals(String.format(activity.getString(R.string.hint), activity.getString(R.string.app_name)),
                ((TextView) activity.findViewById(R.id.tv_hint)).getText().toString());
        int first = banner.getCurrentItem();
        activity.findViewById(R.id.iv_right).performClick();
        // Each arrow moves one position relative to the starting item, whatever index the banner
        // starts at.
        assertEquals(first + 1, banner.getCurrentItem());
        activity.findViewById(R.id.iv_left).performClick();
        assertEquals(first, banner.getCurrentItem());
    }

    @Test
    public void failedFbBannerIsReplacedByAdmobBanner() {
        ViewGroup rlAd = activity.findViewById(R.id.rl_ad);
        // The FB banner stub fails while its test mode is off, so the activity must have put a
        // single Google AdView in its place.
        assertEquals(1, rlAd.getChildCount());
        assertTrue(rlAd.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }

    private View menuItem(int id) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The popup is opened by the third child of the title view, which must be a ViewGroup.
        View right = ((ViewGroup) activity.findViewById(R.id.tv_title)).getChildAt(2);
        right.performClick();
        PopupWindow menu = app.getLatestPopupWindow();
        assertTrue(menu.isShowing());
        right.performClick();
        assertSame(menu, app.getLatestPopupWindow());
        return menu.getContentView().findViewById(id);
    }

    @Test
    public void menuEntriesStartTheirIntents() {
        String pkg = activity.getPackageName();
        menuItem(R.id.tv_common).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + pkg, rate.getDataString());
        assertEquals("com.android.vending", rate.getPackage());

        menuItem(R.id.tv_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(activity.getString(R.string.share_via), share.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        menuItem(R.id.tv_more_wallpaper).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://search?q=pub:"));

        menuItem(R.id.tv_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateFallsBackToTheWebPageThenToAToast() {
        // checkActivities makes startActivity throw when nothing resolves the intent, so the
        // market intent fails and the activity must fall back.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menuItem(R.id.tv_common).performClick();
        // With no handler for the web page either, nothing starts and a failure toast is shown.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("跳转GooglePlay应用商店失败", ShadowToast.getTextOfLatestToast());

        String web = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registering a resolver for the Play web page makes the fallback startable, so the next
        // attempt opens it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        menuItem(R.id.tv_common).performClick();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void secondBackWithinTwoSecondsLeaves() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed and only shows the exit hint.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(activity.getString(R.string.press_exit_app), ShadowToast.getTextOfLatestToast());
        // exitTime is read against the wall clock, which Robolectric does not move: set it 2001 ms back.
        ShadowToast.reset();
        ReflectionHelpers.setField(activity, "exitTime", System.currentTimeMillis() - 2001);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // 2001 ms is past the two-second window, so this press counts as a first one again and
        // only shows the hint.
        assertEquals(activity.getString(R.string.press_exit_app), ShadowToast.getTextOfLatestToast());

        // System.exit would end the test JVM: a security manager turns it into an exception here.
        System.setSecurityManager(new SecurityManager() {
            // Allowing every permission check keeps the rest of the test running under this
            // manager.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The message carries the exit status, so the test can check that the activity
                // exits with 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // This press comes within two seconds of the previous one, so it must reach
            // System.exit.
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("second back did not leave");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removed in finally, so a failed assertion cannot leave the manager installed for
            // later tests.
            System.setSecurityManager(null);
        }
    }
}
