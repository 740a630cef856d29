/*
 * Wraps Android's CountDownTimer and forwards every tick and the final finish to the
 * CountTimerCallBack passed to its constructor.
 */
package com.zennevel.diamond.butterfly.goldblue.theme.util;

import android.os.CountDownTimer;

public  class CountTimer extends CountDownTimer {
    private CountTimerCallBack myCountTimerCallBack = null;


    public CountTimer(long millisInFuture, long countDownInterval, CountTimerCallBack countTimerCallBack) {
        super(millisInFuture, countDownInterval);
        myCountTimerCallBack = countTimerCallBack;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The callback is never null-checked, so passing null makes the first tick throw.
        myCountTimerCallBack.timerDoing(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        myCountTimerCallBack.timerDone();
    }
}
