/*
 * A static bridge lets native game code drive AdmobMultiRewardedLibrary by tag, while myListener
 * forwards each ad event back to native callbacks. initRewardedAds must run first. Until then
 * mIsAdmobInitialized is false, so the query returns false and the show, request and start calls
 * do nothing.
 */
package org.cocos2dx.cpp.reward;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;

public class RewardedAdsLibrary {


    private static AdmobMultiRewardedLibrary mAdmobRewardLibrary;
    private static boolean mIsAdmobInitialized;
    private static boolean mIsVungleInitialized;

    /**
     * Each event is posted through runOnGLThread, so the native functions run on the engine's GL
     * thread rather than the thread that reported the event. The tag is captured as final for the
     * Runnable.
     */
    private static MultiRewardedListener myListener = new MultiRewardedListener() {

        @Override
        public void onAdLoaded(final String tag) {
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    onNativeRewardedAdLoaded(tag);
                }
            });
        }

        @Override
        public void onAdViewed(final String tag) {
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    onRewardedAdViewed(tag);
                }
            });
        }

        @Override
        public void onAdCanceled(final String tag) {
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    onRewardedAdCanceled(tag);
                }
            });
        }
    };

    private static Cocos2dxActivity mActivity;

    // C++ callback - a native function
    public static native void onNativeRewardedAdLoaded(String tag);
    public static native void onRewardedAdViewed(String tag);
    public static native void onRewardedAdCanceled(String tag);

    /**
     * Builds a fresh library on every call and attaches myListener after init, so it receives
     * events for every tag in rwdList.
     */
    public static void initRewardedAds(Cocos2dxActivity activity, ArrayList<String> rwdList){
        mActivity = activity;
        mIsAdmobInitialized = true;

        mAdmobRewardLibrary = new AdmobMultiRewardedLibrary();
        mAdmobRewardLibrary.init(activity, rwdList);
        mAdmobRewardLibrary.setRewardedListener(myListener);
    }

    public static void addVungleAds(String app_id_1, String plm_id_1){
        mIsVungleInitialized = true;
    }

    public static boolean isRewardedAdLoaded(String tag){
        // The short-circuit keeps the null library from being touched before initRewardedAds.
        return mIsAdmobInitialized && mAdmobRewardLibrary.isRewardedAdLoaded(tag);
    }

    public static void showReardedAd(String tag){
        if (mIsAdmobInitialized){
            // The loaded check means a show request for a tag without a ready ad is dropped
            // silently rather than forwarded.
            if (mAdmobRewardLibrary.isRewardedAdLoaded(tag)){
                mAdmobRewardLibrary.showReardedAd(tag);
            }
        }
    }
    public static void requestAds(String tag){
        if (mIsAdmobInitialized){
            mAdmobRewardLibrary.requestAds(tag);
        }
    }

    /**
     * Like requestAds, this is ignored until initRewardedAds has run.
     */
    public static void startLoadAds(String tag){
        if (mIsAdmobInitialized){
            mAdmobRewardLibrary.startOneByOne(tag);
        }
    }
}
