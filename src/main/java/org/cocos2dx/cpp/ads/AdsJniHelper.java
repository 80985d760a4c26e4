/*
 * Connects native game code to an IAds ad provider through static methods. Native code calls init
 * once with the activity and provider; after that, load and show requests are posted to the
 * provider on the UI thread. Ad events go the other way: the provider calls the public completion
 * methods, and each posts the matching native callback to the GL thread. The activity and provider
 * live in static fields shared by every call, so init must succeed before any method that uses
 * mActivity. The loaded checks run on the caller's thread and return false until a provider is
 * set.
 */
package org.cocos2dx.cpp.ads;

import org.cocos2dx.cpp.utils.Tools;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AdsJniHelper {
    /**
     * Both static fields are set only by init, and only when both of its arguments are non-null;
     * otherwise they stay null.
     */
    private static Cocos2dxActivity mActivity;
    private static IAds mAds;
    static String TAG = "AdsJniHelper";

    public AdsJniHelper() {
    }

    /**
     * Stores the activity and provider for later calls. With a null argument nothing is stored,
     * and native code is told at once through onInitAdsCompleted with error 1. That call runs on
     * the caller's thread, not the GL thread.
     */
    public static void init(Cocos2dxActivity activity, IAds ads){
        if (activity == null || ads == null) {
            onInitAdsCompleted(1, "fail");
            return;
        }
        mActivity = activity;
        mAds = ads;
    }

    /**
     * Only stored in Tools; GdprManager checks Tools.getIsTestMode() when it builds its consent
     * request parameters.
     */
    public static void setTestMode(boolean v) {
        Tools.setIsTestMode(v);
    }

    /**
     * Unlike the load and show methods, this calls the provider directly on the caller's thread.
     * It does nothing until init has succeeded.
     */
    public static void initAds() {
        if (mActivity == null || mAds == null) {
            return;
        }
        mAds.initAds();
    }

    private static native void onInitAdsCompleted(int error, String errorMessage);
    /**
     * Reports success (error 0) to native code, posted with runOnGLThread so the native handler
     * runs on the GL thread rather than the caller's thread.
     */
    public static void initAdsCompleted() {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onInitAdsCompleted(0, "ok");
            }
        });
    }

    private static native void onBannerAdsShowed();
    public static void showBannerCompleted() {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onBannerAdsShowed();
            }
        });
    }
    /**
     * The null check runs on the caller's thread, but the provider call is posted to the UI
     * thread; runOnUiThread runs it at once when already on that thread.
     */
    public static void loadBannerAds() {
        if (mAds == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAds.loadBannerAds();
            }
        });
    }
    public static void showBannerAds(boolean bShow) {
        if (mAds == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAds.showBannerAds(bShow);
            }
        });
    }

    /**
     * Queried on the caller's thread rather than the UI thread; returns false before init.
     */
    public static boolean isBannerAdsLoaded() {
        if (mAds != null) {
            return mAds.isBannerAdsLoaded();
        }
        return false;
    }

    private static native void onInterstitialAdsClicked();
    public static void doInterstitialAdsClicked() {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onInterstitialAdsClicked();
            }
        });
    }

    /*
     * 关闭插屏广告，code为错误码
     */
    private static native void onInterstitialAdsClosed(int code, String msg);
    /**
     * The runnable captures code and msg and passes them unchanged to the native close handler.
     */
    public static void closeInterstitialAds(int code, String msg) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onInterstitialAdsClosed(code, msg);
            }
        });
    }

    private static native void onInterstitialAdsLoaded();
    public static void doInterstitialAdsLoaded() {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onInterstitialAdsLoaded();
            }
        });
    }
    public static void loadInterstitialAds() {
        if (mAds == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAds.loadInterstitialAds();
            }
        });
    }

    /**
     * Short-circuits to false before init, so the provider is never called with a null reference.
     */
    public static boolean isInterstitialAdsLoaded() {
        return mAds != null && mAds.isInterstitialAdsLoaded();
    }

    public static void showInterstitialAds() {
        if (mAds == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAds.showInterstitialAds();
            }
        });
    }

    private static native void onRewardAdsChangeState();
    private static native void onRewardAdsClicked();
    public static void doRewardAdsClicked() {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onRewardAdsClicked();
            }
        });
    }

    private static native void onRewardAdsClosed(int code, String msg);
    /**
     * Passes the close code and message to native code on the GL thread, in the same way as
     * closeInterstitialAds.
     */
    public static void closeRewardAds(int code, String msg) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onRewardAdsClosed(code, msg);
            }
        });
    }

    private static native void onRewardAdsLoaded();
    public static void doRewardAdsLoaded() {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onRewardAdsLoaded();
            }
        });
    }
    public static boolean isRewardAdsLoaded() {
        return mAds != null && mAds.isRewardAdsLoaded();
    }

    public static void loadRewardAds() {
        if (mAds == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAds.loadRewardAds();
            }
        });
    }

    /**
     * bShow goes to the provider unchanged; what it means is up to the IAds implementation.
     */
    public static void showRewardAds(boolean bShow) {
        if (mAds == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAds.showRewardAds(bShow);
            }
        });
    }

    private static native void onAdsClicked(String adsType);
}
