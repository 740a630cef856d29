/*
 * Receives CountTimer's periodic ticks and then its single finish.
 */
package com.zennevel.diamond.butterfly.goldblue.theme.util;

public interface CountTimerCallBack {
    void timerDone();

    void timerDoing(long millisUntilFinished);
}
