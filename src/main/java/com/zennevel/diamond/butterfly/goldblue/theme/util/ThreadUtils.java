package com.zennevel.diamond.butterfly.goldblue.theme.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work off the UI thread, and hands out a Handler for posting back onto it.
 */
public class ThreadUtils {

    public static void runOnChildThread(Runnable runnable) {
        // Starts a new thread on every call; there is no pool.
        new Thread(runnable).start();
    }

    public static Handler getUiThreadHandler() {
        // Gives a new Handler on each call, and every one of them posts to the main thread.
        return new Handler(Looper.getMainLooper());
    }
}
