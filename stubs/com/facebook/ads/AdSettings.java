// Stand-in for the Facebook Audience Network SDK, which no registry here serves. There is no ad
// network here: a load fails unless a test has called setTestMode(true), which makes later loads fill.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdSettings {
    static final AdError NO_FILL = new AdError("No fill");
    private static boolean testMode;

    public static void setTestMode(boolean enabled) {
        testMode = enabled;
    }

    static boolean fills() {
        return testMode;
    }

    /** Runs an answer later on the main looper, as the network's would arrive. */
    static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
