/*
 * Launches the app inside Robolectric the way a launcher would. It resolves the package's launch
 * intent, builds that activity, advances the main looper's virtual clock, then builds whatever
 * activity the splash started. For each screen it prints a listing of visible views and draws the
 * decor view into a bitmap saved as a PNG under target/.
 */
package com.zennevel.diamond.butterfly.goldblue.theme;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Not a test: README's start command. Starts the app under Robolectric as a launcher would, lets
 * the splash count down, follows it to the main screen, and prints and saves each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        show(splash, "splash");
        // Advances virtual time only; if the splash has started nothing by then,
        // getNextStartedActivity returns null and launch fails on the null intent.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3100));
        show(launch(shadowOf(splash).getNextStartedActivity()), "main");
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent names the activity class only as a string, so it is loaded by reflection;
        // asSubclass throws if that class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs messages the activity posted during setup before the caller inspects or draws it.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
        View root = activity.getWindow().getDecorView();
        print(root);
        // createBitmap throws when the decor view has zero width or height, so show needs a
        // laid-out window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must exist relative to the working directory, or opening the stream
        // fails.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved target/" + name + ".png");
    }

    /** Prints each visible view that has an id, text or an image: its id, class and text. */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        // The Banner's children are not walked, which keeps its pages out of the listing.
        if (view instanceof ViewGroup && !(view instanceof com.youth.banner.Banner)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
        // No id is -1 (View.NO_ID), so views without an id print no name.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + " " : "";
        String text = view instanceof TextView ? "\"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty() || view instanceof android.widget.ImageView) {
            System.out.println("   " + id + view.getClass().getSimpleName() + " " + text);
        }
    }
}
