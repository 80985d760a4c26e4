/*
 * Wraps one rewarded-video ad object behind IRewardedVideo and tracks its state in boolean flags
 * that the callbacks in mAdmobListener update. init must run before any other call, because it
 * stores the activity and unit id and creates the ad object with the listener attached. requestAds
 * and showReardedAd move their work onto the UI thread. D0 marks the ad loaded and notifies
 * mRewardListener, and E0 marks it watched. t0 then reports viewed or canceled, resets the watch
 * flags and starts the next load.
 */
package org.cocos2dx.cpp.reward;

import android.util.Log;

import com.google.android.gms.ads.j;
import com.google.android.gms.ads.t.b_2;
import com.google.android.gms.ads.t.c_2;
import com.google.android.gms.ads.t.d_2;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobRewardedLibrary implements IRewardedVideo {

    private Cocos2dxActivity mActivity;
    private String mAdmobUnitId;
    private RewardedListener mRewardListener = null;
    public static String Tag = "reward_ads_admob";
    public static String Tag2 = "reward_ads_admob2";
    private c_2 mAdmobVideoAd = null;
    /**
     * Loading guards against duplicate load requests. Loaded is cleared as soon as a show starts,
     * so one loaded ad is shown at most once.
     */
    boolean mIsRewardedVideoLoading = false;
    boolean mIsRewardedVideoLoaded = false;
    boolean mIsRewardedVideoWatched = false;
    boolean mIsRewardedVideoWatching = false;
    /**
     * Only picks Tag2 instead of Tag for every log line, which separates this instance's logs from
     * a sibling's.
     */
    boolean mIsSecondAdmob = false;
    // ---------------------------------------------------------------------------------------------
    public AdmobRewardedLibrary(){
    }

    /**
     * Required first: the ad object and listener exist only after this, and the lifecycle methods
     * skip their calls while mAdmobVideoAd is null.
     */
    public void init(Cocos2dxActivity activity, String unitId){
        mActivity = activity;
        mAdmobUnitId = unitId;

        mAdmobVideoAd = j.a(mActivity);
        mAdmobVideoAd.g0(mAdmobListener);
    }

    @Override
    public boolean isRewardedAdLoaded() {
        return mIsRewardedVideoLoaded;
    }
    @Override
    public void onActivityDestroy() {
        if (mAdmobVideoAd != null) mAdmobVideoAd.f0(mActivity);
    }

    @Override
    public void onActivityPause() {
        if (mAdmobVideoAd != null) mAdmobVideoAd.h0(mActivity);
    }

    @Override
    public void onActivityResume() {
        if (mAdmobVideoAd != null) mAdmobVideoAd.e0(mActivity);
    }

    @Override
    public void requestAds(){
        // Skips the request while an ad is already loaded or loading, so repeated calls do not
        // stack loads. loadAdmobRewardedAd checks again on the UI thread.
        if (!mIsRewardedVideoLoaded && !mIsRewardedVideoLoading){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadAdmobRewardedAd();
                }
            });
        }
    }

    @Override
    public void setRewardedListener(RewardedListener listener) {
        mRewardListener = listener;
    }

    @Override
    public void showReardedAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdmobVideoAd != null) {
                    if (mAdmobVideoAd.x()){
                        // Loaded is cleared before the c0 call, so isRewardedAdLoaded reports
                        // false from here on even if c0 throws.
                        mIsRewardedVideoWatching = true;
                        mIsRewardedVideoLoaded = false;
                        try {
                            mAdmobVideoAd.c0();
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    public void loadAdmobRewardedAd(){
        // Returns early while a load is in flight, before init, or when x() is true. This lets the
        // close callback call it without double-loading.
        if (mIsRewardedVideoLoading || mAdmobVideoAd == null || mAdmobVideoAd.x()) return;
        Log.i((mIsSecondAdmob ? Tag2 : Tag), "Rewarded Ads[Admob] loadAdmobRewardedAd...");

        try {
            // Set before the d0 call, so a second request arriving before D0 or o0 runs is
            // refused.
            mIsRewardedVideoLoading = true;
            mAdmobVideoAd.d0(mAdmobUnitId, new com.google.android.gms.ads.d_2.a_2().d());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIsSecondAdmob(boolean isSecondAdmob){
        mIsSecondAdmob = isSecondAdmob;
    }

    private d_2 mAdmobListener = new d_2() {

        @Override
        public void D0() {
            Log.i((mIsSecondAdmob ? Tag2 : Tag), "Rewarded Ads[Admob] onRewardedVideoAdLoaded!");
            mIsRewardedVideoLoaded = true;
            mIsRewardedVideoLoading = false;
            if (mRewardListener != null){
                mRewardListener.onAdLoaded();
            }
        }

        @Override
        public void H() {
            Log.i((mIsSecondAdmob ? Tag2 : Tag), "Rewarded Ads[Admob] onRewardedVideoStarted!");
        }

        @Override
        public void J() {
            Log.i((mIsSecondAdmob ? Tag2 : Tag), "Rewarded Ads[Admob] onRewardedVideoCompleted!");
        }

        @Override
        public void o0(int errorCode) {
            // Both flags are cleared so a later requestAds passes its guard and can retry.
            mIsRewardedVideoLoaded = false;
            mIsRewardedVideoLoading = false;

            String message = "";
            switch(errorCode)  {
                case 0:
                    message = "Internal error";
                    break;
                case 1:
                    message = "Invalid request";
                    break;

                case 2:
                    message = "Network Error";
                    break;

                case 3:
                    message = "No fill";
                    break;
                // Any other code logs an empty message, e.g. errorCode 7 prints "error: ".
                default:
                    break;
            }

            Log.i((mIsSecondAdmob ? Tag2 : Tag), "Rewarded Ads[Admob] onRewardedVideoAdFailedToLoad, error: " + message);
        }

        @Override
        public void t0() {
            Log.i((mIsSecondAdmob ? Tag2 : Tag), "Rewarded Ads[Admob] onRewardedVideoAdClosed");

            // The watched flag is read before the reset below. It is true only if E0 ran during
            // this showing, and that decides viewed versus canceled.
            boolean isRewardedAdWatched = mIsRewardedVideoWatched;
            RewardedListener rewardedListener = mRewardListener;

            if (isRewardedAdWatched){
                if (rewardedListener != null){
                    mRewardListener.onAdViewed();
                }
            }

            else if (rewardedListener != null){
                mRewardListener.onAdCanceled();
            }

            // Resetting here makes each showing start unwatched, so a reward from one ad cannot
            // carry over to the next close.
            mIsRewardedVideoWatched = false;
            mIsRewardedVideoWatching = false;
            // Preload the next rewarded ad
            loadAdmobRewardedAd();
        }

        @Override
        public void x0() {
            Log.i((mIsSecondAdmob ? Tag2 : Tag), "Rewarded Ads[Admob] onRewardedVideoAdLeftApplication");
        }

        @Override
        public void z0() {
            Log.i((mIsSecondAdmob ? Tag2 : Tag), "Rewarded Ads[Admob] onRewardedVideoAdOpened!");
        }

        @Override
        public void E0(b_2 rewardItem) {
            Log.i((mIsSecondAdmob ? Tag2 : Tag), "Rewarded Ads[Admob] onRewarded");
            mIsRewardedVideoWatched = true;
        }
    };
}
