/*
 * Shows a splash screen for a fixed three-second countdown while a Facebook and an AdMob
 * interstitial load in parallel. When the countdown ends, timerDone shows the first ready ad or
 * goes straight to MainActivity. Both ad listeners send their dismiss or close event to closeAd,
 * which moves to MainActivity and finishes. onCreate starts the ad loads before the timer, so the
 * ads get the full countdown to load. Back presses are ignored, so the screen leaves only through
 * the timer or an ad close.
 */
package com.zennevel.diamond.butterfly.goldblue.theme.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.gyf.immersionbar.ImmersionBar;
import com.zennevel.diamond.butterfly.goldblue.theme.R;
import com.zennevel.diamond.butterfly.goldblue.theme.util.CountTimer;
import com.zennevel.diamond.butterfly.goldblue.theme.util.CountTimerCallBack;
import com.zennevel.diamond.butterfly.goldblue.theme.util.ThreadUtils;

public class SplashActivity extends AppCompatActivity implements CountTimerCallBack {
    /**
     * Created and loaded in initFbInterstitial, checked in timerDone and released in onDestroy.
     */
    private com.facebook.ads.InterstitialAd mFbInterstitial;
    private InterstitialAd mAdmobInterstitial;
    private CountTimer countTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        // The completion callback is empty, so nothing here waits for initialization before the
        // AdMob load starts.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // getAdvertisingIdInfo blocks, so it runs off the main thread; any exception leaves adInfo
        // null and only the logging is skipped.
        ThreadUtils.runOnChildThread(new Runnable() {
            @Override
            public void run() {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(SplashActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (adInfo != null) {
                    Log.e("AAID", adInfo.getId());
                }
            }
        });

        // Both loads start before the countdown so each has the whole three seconds to finish.
        initFbInterstitial();
        interstitialAd();
        initCountTimer();
    }

    private void initFbInterstitial() {
        mFbInterstitial = new com.facebook.ads.InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        mFbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("fb", "fb displayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("fb", "fb dismissed");
                // Dismissing the ad is how this screen leaves after a Facebook ad; a load error
                // only logs, and timerDone then falls through to AdMob or the direct exit.
                closeAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("fb", "fb加载失败" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("fb", "fb加载完成");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e("fb", "fb被点击");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("fb", "fb impression logged");
            }
        });

        mFbInterstitial.loadAd();
    }

    private void interstitialAd() {
        mAdmobInterstitial = new InterstitialAd(this);
        mAdmobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        mAdmobInterstitial.loadAd(new AdRequest.Builder().build());
        mAdmobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("admob", "ad加载完成");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("admob", "ad加载失败");
            }

            @Override
            public void onAdOpened() {
                Log.e("admob", "ad被打开");
            }

            @Override
            public void onAdClicked() {
                Log.e("admob", "ad被点击");
            }

            @Override
            public void onAdLeftApplication() {
                Log.e("admob", "ad被离开");
            }

            @Override
            public void onAdClosed() {
                Log.e("admob", "ad被关闭");
                // Closing the AdMob ad leaves the splash the same way a Facebook dismiss does.
                closeAd();
            }

        });
    }

    /**
     * Shared exit for both ad listeners; the 10 ms post runs goMain and finish on the UI thread
     * after the current callback has returned.
     */
    private void closeAd() {
        ThreadUtils.getUiThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                goMain();
                finish();
            }
        }, 10);
    }

    private void initCountTimer() {
        // 3000 ms in total with 1000 ms ticks; timerDone fires once, when the countdown reaches
        // zero.
        countTimer = new CountTimer(3000, 1000, this);
        countTimer.start();
    }

    private void goMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Replaces the default activity transition with a fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    // Show whichever interstitial is ready (Facebook first), otherwise go straight to the main screen
    @Override
    public void timerDone() {
        // A Facebook ad that loaded but has since been invalidated is skipped, so the AdMob ad is
        // tried instead.
        if (mFbInterstitial != null && mFbInterstitial.isAdLoaded() && !mFbInterstitial.isAdInvalidated()) {
            Log.e("展示", "fb");
            mFbInterstitial.show();
        } else if (mAdmobInterstitial != null && mAdmobInterstitial.isLoaded()) {
            Log.e("展示", "admob");
            // Showing an ad does not leave the splash; the move to MainActivity waits for that
            // ad's dismiss or close callback.
            mAdmobInterstitial.show();
        } else {
            // No ad is ready, so the screen exits with the same delayed goMain and finish as
            // closeAd.
            ThreadUtils.getUiThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goMain();
                    finish();
                }
            }, 10);
        }
    }

    @Override
    public void timerDoing(long millisUntilFinished) {
        // Integer division truncates, so 2999 ms remaining logs as 2 seconds.
        Log.e("倒计时", "还剩" + millisUntilFinished / 1000 + "秒");
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled, so timerDone never fires after this activity is gone.
        if (countTimer != null) countTimer.cancel();
        // Releases the Facebook interstitial held by this activity.
        if (mFbInterstitial != null) mFbInterstitial.destroy();
        super.onDestroy();
    }

    /**
     * The empty body ignores Back, so the user cannot skip the countdown or the ad.
     */
    @Override
    public void onBackPressed() {
    }
}
