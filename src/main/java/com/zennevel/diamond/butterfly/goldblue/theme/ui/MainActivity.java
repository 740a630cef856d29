/*
 * Runs the main screen of a live-wallpaper app. It shows a swipeable carousel of images found by
 * reading the generated raw resource class, a button that passes the selected resource to
 * LiveWallpaperService and opens the system live-wallpaper preview, and a title-bar menu for
 * rating, sharing, more apps and exit. Ads run alongside that path: a Facebook banner hands its
 * slot to an AdMob banner on error, and the set button first shows a loaded Facebook interstitial,
 * else a loaded AdMob one, else goes straight to setting the wallpaper. The clipTag field ties the
 * two phases together: at 0, closing an interstitial continues to setCustomerWallpaper, and after
 * a successful set it is 1, so an ad shown then just closes.
 */
package com.zennevel.diamond.butterfly.goldblue.theme.ui;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.coorchice.library.SuperTextView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.zennevel.diamond.butterfly.goldblue.theme.R;
import com.zennevel.diamond.butterfly.goldblue.theme.service.LiveWallpaperService;
import com.zennevel.diamond.butterfly.goldblue.theme.util.ThreadUtils;
import com.zennevel.diamond.butterfly.goldblue.theme.view.CommonPopupWindow;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 主类
 */
public class MainActivity extends AppCompatActivity implements CommonPopupWindow.ViewInterface {

    private TextView mTvHint;
    private TitleBar mTitleBar;
    private CommonPopupWindow popupWindow;
    private SuperTextView mSetButton;
    private RelativeLayout rlAd;
    /**
     * Facebook banner placed in rlAd; replaced by initFbBanner and released in onDestroy.
     */
    private com.facebook.ads.AdView mFbBanner;
    /**
     * Facebook interstitial; setCustomerWallpaper recreates it whenever it is null or reported
     * invalidated.
     */
    private com.facebook.ads.InterstitialAd mFbInterstitial;
    /**
     * AdMob banner, created only after the Facebook banner reports an error.
     */
    private AdView mAdView;
    /**
     * AdMob interstitial; setCustomerWallpaper requests a new one whenever this one is null or not
     * loaded.
     */
    private InterstitialAd mAdmobInterstitial;
    private Banner mBanner;
    //壁纸列表
    private ArrayList<Integer> mList;
    private ImageView mIvLeft;
    private ImageView mIvRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //沉浸式状态栏
        ImmersionBar.with(this)
                .statusBarDarkFont(false, 0.2f)
                .statusBarColor(R.color.colorPrimary)
                .fitsSystemWindows(true)
                .init();
        // initView must run before mTvHint and mBanner are used below, since those fields stay
        // null until it does.
        initView();
        // The arrows are looked up here, outside initView, but still before initListener attaches
        // their click handlers.
        mIvLeft = findViewById(R.id.iv_left);
        mIvRight = findViewById(R.id.iv_right);
        //文案
        mTvHint.setText(String.format(getString(R.string.hint), getString(R.string.app_name)));
        //设置图片集合
        mList = new ArrayList<>();
        // Each static int field of the generated R.raw class holds a raw resource ID, so reading
        // every field's value collects all bundled raw files in declaration order without listing
        // them by hand.
        Field[] declaredFields = R.raw.class.getDeclaredFields();
        try {
            if (declaredFields.length > 0) {
                for (int i = 0; i < declaredFields.length; i++) {
                    //将raw 下得所有资源加入集合
                    mList.add(declaredFields[i].getInt(R.raw.class));
                }
            } else {
                // With no raw resources, the splash mipmap becomes the single entry, so the
                // carousel still has one page.
                mList.add(R.mipmap.splash);
            }
        } catch (Exception e) {
            // A failure partway leaves mList holding the IDs read before it, and the code below
            // still runs with that partial list.
            e.printStackTrace();
            Log.e("列表", "onCreate: 添加失败");
        }
        // The arrows only help with two or more images; with one image, or an empty list after a
        // failure, both are hidden.
        if (mList.size() > 1) {
            mIvLeft.setVisibility(View.VISIBLE);
            mIvRight.setVisibility(View.VISIBLE);
        } else {
            mIvLeft.setVisibility(View.GONE);
            mIvRight.setVisibility(View.GONE);
        }
        mBanner.setAdapter(new ImageAdapter(mList));
        //设置指示器
        mBanner.setIndicator(new CircleIndicator(this));
        // With auto-loop off the page changes only when the user swipes or taps an arrow, so the
        // page being viewed is the one the set button uses.
        mBanner.isAutoLoop(false);

        //admob
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            // The completion callback does nothing, and the ad loading below does not wait for
            // initialization to finish.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Listeners are attached before any ad has loaded, so a tap on the set button before then
        // falls straight through to setCustomerWallpaper.
        initListener();
        //加载FB广告
        initFbBanner();
        // Both interstitials start loading now, so one of them may be ready by the first tap on
        // the set button.
        initFbInterstitial();
        interstitialAd();
    }

    private void initView() {
        mTvHint = findViewById(R.id.tv_hint);
        rlAd = findViewById(R.id.rl_ad);
        // 设置壁纸按钮
        mSetButton = findViewById(R.id.stv_set);
        // 标题栏
        mTitleBar = findViewById(R.id.tv_title);
        // 壁纸轮播
        mBanner = findViewById(R.id.banner);
    }

    private void initListener() {
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // Only the right-hand title action does anything: it drops the menu popup below
                // the tapped view.
                showDownPop(v);
            }
        });
        //动态壁纸设置
        mSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting clipTag to 0 marks this as the before-set flow, so whichever
                // interstitial closes next goes on to setCustomerWallpaper.
                clipTag = 0;
                // 优先展示fb 插屏广告
                if (mFbInterstitial != null && mFbInterstitial.isAdLoaded() && !mFbInterstitial.isAdInvalidated()) {
                    Log.e("展示", "fb");
                    mFbInterstitial.show();
                } else {
                    // AdMob is tried only when the Facebook ad is missing, not loaded or
                    // invalidated; with neither ready, the wallpaper flow starts at once with no
                    // ad.
                    if (mAdmobInterstitial != null && mAdmobInterstitial.isLoaded()) {
                        Log.e("展示", "admob");
                        mAdmobInterstitial.show();
                    } else {
                        setCustomerWallpaper();
                    }
                }
            }
        });
        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves one Banner position back; both arrows work on the raw Banner position,
                // which setCustomerWallpaper later maps to an mList index.
                mBanner.setCurrentItem(mBanner.getCurrentItem() - 1);
            }
        });
        mIvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBanner.setCurrentItem(mBanner.getCurrentItem() + 1);
            }
        });

    }

    /**
     * 加载fb banner广告
     */
    private void initFbBanner() {
        // Any earlier Facebook banner is destroyed and dropped before a new one is built.
        if (mFbBanner != null) {
            mFbBanner.destroy();
            mFbBanner = null;
        }
        mFbBanner = new com.facebook.ads.AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // The view is added to rlAd before loading starts, so it already holds the ad slot when
        // content arrives.
        rlAd.addView(mFbBanner);
        // 设置监听
        mFbBanner.setAdListener(new AdListener() {
            // A load error hands the slot to AdMob; initAd clears rlAd, which removes this
            // Facebook view.
            @Override
            public void onError(Ad ad, AdError adError) {
                // 广告加载失败
                Log.e("广告加载失败", adError.getErrorMessage());
                // fb广告加载失败 ，加载admob广告
                initAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // 加载成功
                Log.e("广告加载成功", ad.getPlacementId());
            }

            // Only a click shows a toast; the other callbacks just log.
            @Override
            public void onAdClicked(Ad ad) {
                // 广告被点击
                Toast.makeText(MainActivity.this, "广告被点击", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // 广告统计
                Log.e("广告监听", "onLoggingImpression");
            }
        });
        mFbBanner.loadAd();
    }

    /**
     * 初始化广告 参数
     */
    private void initAd() {
        // Clearing rlAd first removes the failed Facebook banner, so only the AdMob banner fills
        // the slot.
        rlAd.removeAllViews();
        // If initAd runs again, the previous AdMob banner is destroyed before it is replaced.
        if (mAdView != null) {
            mAdView.destroy();
        }
        mAdView = new AdView(this);
        // SMART_BANNER lets the banner's width follow the screen width.
        mAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        mAdView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
        rlAd.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        // These callbacks only log, so a failed AdMob load leaves the empty AdMob view in the slot
        // with no further fallback.
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.e("admob", "ad加载完成");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("admob", "ad加载失败" + errorCode);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.e("admob", "ad被打开");
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                Log.e("admob", "ad被点击");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.e("admob", "ad离开app");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                Log.e("admob", "ad被关闭");
            }
        });
    }

    /**
     * admob广告插屏
     */
    private void interstitialAd() {
        // Every call builds a new InterstitialAd object and starts loading it right away.
        mAdmobInterstitial = new InterstitialAd(this);
        mAdmobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdmobInterstitial.loadAd(adRequest);
        mAdmobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.e("admob", "ad加载完成");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("admob", "ad加载失败");
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.e("admob", "ad被打开");
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                Log.e("admob", "ad被点击");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.e("admob", "ad被离开");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                Log.e("admob", "ad被关闭");
                // Closing the AdMob interstitial goes on to the wallpaper preview only in the
                // before-set flow (clipTag 0); after a successful set clipTag is 1, and closing
                // just returns to this screen.
                if (clipTag == 0) {
                    setCustomerWallpaper();
                }
            }
        });
    }

    private void initFbInterstitial() {
        // A used-up FB interstitial is destroyed before it is replaced, so its ad resources are freed.
        if (mFbInterstitial != null) {
            mFbInterstitial.destroy();
        }
        // Every call makes a new Facebook interstitial object rather than reloading the old one.
        mFbInterstitial = new com.facebook.ads.InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        // 设置监听
        mFbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("fb", "fb displayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("fb", "fb dismissed");
                // Matches the AdMob close handler, so whichever network was shown leads to the
                // same next step.
                if (clipTag == 0) {
                    setCustomerWallpaper();
                }
            }

            // A load error is only logged; the set button then sees isAdLoaded as false and tries
            // AdMob instead.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("fb", "fb加载失败" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.e("fb", "fb加载完成");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.e("fb", "fb被点击");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.e("fb", "fb impression logged");
            }
        });

        mFbInterstitial.loadAd();
    }

    /**
     * 在下方显示弹窗
     *
     * @param v 依附的view
     */
    public void showDownPop(View v) {
        // Stops a second popup from stacking over one already showing; once it is dismissed, the
        // next tap builds a new one.
        if (popupWindow != null && popupWindow.isShowing()) return;
        // Passing this activity as the ViewInterface makes CommonPopupWindow call getChildView
        // with the inflated layout, which is where the menu items get their click handlers.
        popupWindow = new CommonPopupWindow.Builder(this)
                //设置PopupWindow布局
                .setView(R.layout.popup_down)
                //设置宽高
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                //设置动画
                .setAnimationStyle(R.style.AnimDown)
                //设置ViewClickInterface
                .setViewOnclickListener(this)
                //设置外部是否可以点击
                .setOutsideTouchable(true)
                .create();
        popupWindow.showAsDropDown(v);
    }

    /**
     * 分享文本
     *
     * @param subject
     * @param text
     */
    private void shareClicked(String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Wrapping the intent in a chooser shows the app picker every time instead of going to a
        // remembered default.
        startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
    }

    /**
     * 在googlePlay更多应用广告
     */
    private void moreAppClicked() {
        try {
            // The market scheme opens the store app; when no activity handles it, startActivity
            // throws ActivityNotFoundException and the web search page opens instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://search?q=pub:%s", "Sample Wallpaper Studio"))));
        } catch (ActivityNotFoundException activityNotFoundException) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://play.google.com/store/apps/developer?id=%s&hl=en", "Sample Wallpaper Studio"))));
        }
    }

    /**
     * 设置当前轮播图对应的动态壁纸
     */
    private void setCustomerWallpaper() {
        // Refills the interstitials for the next tap: a Facebook ad reported invalidated is
        // recreated, and an AdMob ad that is not loaded is requested again.
        if (mFbInterstitial == null || mFbInterstitial.isAdInvalidated()) {
            initFbInterstitial();
        }
        if (mAdmobInterstitial == null || !mAdmobInterstitial.isLoaded()) {
            interstitialAd();
        }
        try {
            // Only this app's own live wallpaper is cleared before the chooser opens, so that setting
            // it again restarts the service with the new GIF; any other wallpaper is kept in case the
            // user backs out. An IOException here is only logged, and the flow still continues.
            WallpaperInfo current = WallpaperManager.getInstance(this).getWallpaperInfo();
            if (current != null && getPackageName().equals(current.getPackageName())) {
                WallpaperManager.getInstance(this).clear();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 获取当前轮播图位置
        int currentItem = mBanner.getCurrentItem();
        // The raw Banner position is logged before it is mapped to an mList index.
        Log.e("banner", "当前位置" + currentItem);

        int realPosition;
        // Banner positions 0 and 1 both map to list index 0, and every later position shifts down
        // by one. For example, position 3 becomes mList index 2. The loop's extra last page, where the
        // Banner stays while it scrolls there, shows the first item again, so the index wraps to 0.
        if (currentItem == 0) {
            //0 是第一张图片
            realPosition = currentItem;
        } else {
            realPosition = currentItem - 1;
        }
        // The modulo keeps the index inside mList: with three images, a realPosition of 3 gives 3
        // % 3 = 0, the first image.
        if (mList != null && mList.size() > 0) {
            // 设置壁纸资源
            LiveWallpaperService.setResource(mList.get(realPosition % mList.size()));
        } else {
            // An empty list falls back to R.raw.gif1, so the service is still handed a resource.
            LiveWallpaperService.setResource(R.raw.gif1);
        }
        Intent intent = new Intent();
        // On SDK 16 and above, the live wallpaper preview is opened straight on this app's service.
        // Older versions only get the plain chooser action.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            // The component names this app's own service by its fully qualified class name, so the
            // preview opens on it directly.
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(getPackageName(), LiveWallpaperService.class.getCanonicalName()));
        } else {
            intent.setAction(
                    WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        }
        // Request code 0 is what onActivityResult checks to recognise the return from the
        // wallpaper screen.
        startActivityForResult(intent, 0);
    }

    /**
     * 标志位，为0时插屏广告关闭后设置壁纸
     */
    private int clipTag = 0;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 0 counts as a finished set; backing out of the preview
        // shows no toast and no ad.
        if (resultCode == RESULT_OK && requestCode == 0) {
            //如果壁纸设置成功
            Toast.makeText(this, getString(R.string.set_success), Toast.LENGTH_SHORT)
                    .show();
            // Setting clipTag to 1 before the ad is shown stops either close handler from
            // reopening the wallpaper screen, which would otherwise start the set-and-ad cycle
            // again after every set.
            clipTag = 1;
            // The ad is posted through ThreadUtils' handler with a 300 ms delay, and unlike the
            // set button's handler this path does nothing when neither ad is ready.
            ThreadUtils.getUiThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 在用户设置壁纸成功后再展示插屏广告
                    if (mFbInterstitial != null && mFbInterstitial.isAdLoaded() && !mFbInterstitial.isAdInvalidated()) {
                        Log.e("展示", "fb");
                        mFbInterstitial.show();
                    } else {
                        if (mAdmobInterstitial != null && mAdmobInterstitial.isLoaded()) {
                            Log.e("展示", "admob");
                            mAdmobInterstitial.show();
                        }
                    }
                }
            }, 300);
        }
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        // Only the popup_down layout is wired; any other layout passed here gets no handlers.
        if (layoutResId == R.layout.popup_down) {
            TextView tvCommon = view.findViewById(R.id.tv_common);
            TextView tvShare = view.findViewById(R.id.tv_share);
            TextView tvMore = view.findViewById(R.id.tv_more_wallpaper);
            TextView tvExit = view.findViewById(R.id.tv_exit);
            tvCommon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every menu item dismisses the popup before it acts, so the popup does not
                    // stay open over the store, the share sheet or the closing activity.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    //跳转应用商店
                    Log.e("包名", "onClick: " + getPackageName());
                    // First tries the Play Store app by pinning its package; if that throws, the
                    // same listing opens by its https URL in any handler, and a toast appears only
                    // when both attempts fail.
                    try {
                        Uri uri = Uri.parse("market://details?id="
                                + getPackageName());
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        it.setPackage("com.android.vending");
                        // NEW_TASK starts the store in its own task, separate from this
                        // activity's.
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(it);
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            Intent it = new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("https://play.google.com/store/apps/details?id="
                                            + getPackageName()));
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(it);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            Toast.makeText(MainActivity.this, "跳转GooglePlay应用商店失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });
            tvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    // The shared text is the store listing URL built from this app's own package
                    // name.
                    shareClicked(getString(R.string.share_subject), "http://play.google.com/store/apps/details?id=" + getPackageName());
                }
            });
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    moreAppClicked();
                }
            });
            tvExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    // finish closes only this activity, unlike the double back press, which also
                    // ends the process.
                    finish();
                }
            });
        }

    }

    /**
     * 记录上次按返回键的时间
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Requiring a repeat count of 0 ignores the auto-repeat events sent while the back key is
        // held down.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            // Two back presses within 2000 ms exit the app. Because exitTime starts at 0, the
            // first press always shows the hint. For example, a press at t=10000 shows the toast,
            // and a press at 11500 gives 1500, which is not over 2000, so the app exits.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, getString(R.string.press_exit_app),
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // The task is sent to the background first, then System.exit ends the whole
                // process.
                moveTaskToBack(true);
                System.exit(0);
            }
            // The back key is always consumed here, so the default back handling never runs for an
            // unrepeated press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // The ad objects still held are destroyed before super.onDestroy runs.
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (mFbBanner != null) {
            mFbBanner.destroy();
            mFbBanner = null;
        }
        if (mFbInterstitial != null) {
            mFbInterstitial.destroy();
        }
        super.onDestroy();
    }
}
