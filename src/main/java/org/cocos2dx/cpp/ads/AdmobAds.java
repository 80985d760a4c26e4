/*
 * Loads and shows banner, interstitial and rewarded ads through the MobileAds library for a
 * Cocos2d-x activity, and reports load and close results to the native side through AdsJniHelper.
 * The load* methods only mark an ad type as wanted. Once initialization has finished, delayLoadAds
 * runs a single chain that waits 5 seconds, picks the next wanted type that is not yet ready in
 * round-robin order, and starts one request. Each load callback clears mWaitLoading and calls
 * delayLoadAds again, so the chain keeps going until no type needs loading. mWaitShowing is shared
 * by the interstitial and rewarded paths, so only one full-screen ad can be on screen at a time.
 */
package org.cocos2dx.cpp.ads;

import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MobileAds;

import f1.c_2;
import f1.d_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import n0.f_2;
import n0.g_2;
import n0.h_2;
import n0.i_2;
import n0.l_2;
import n0.m_2;
import n0.o_2;
import n0.p_2;
import n0.t_2;
import n0.u_2;

import org.cocos2dx.cpp.utils.Tools;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

import y0.a_2;
import y0.b_2;

public class AdmobAds implements IAds {
    private final String TAG = "AdmobAds";
    protected Cocos2dxActivity mActivity;
    protected FrameLayout mFrameLayout;
    private i_2 bannerView;

    /**
     * Type that delayLoadAds checks first: 0 is banner, 1 is interstitial and 2 is reward,
     * wrapping modulo mMaxAdsTypeCount.
     */
    private int mNextAdsType;
    private final int mMaxAdsTypeCount = 3;

    /**
     * Set only by the initialization callback; until then load requests just record the allow
     * flags, and the callback starts the chain if any flag is already set.
     */
    private boolean mAdsCompleted;


    /**
     * Ready flags stop delayLoadAds from requesting a type again; allow flags record which types
     * the game has asked for.
     */
    private boolean mBannerAdsReadyState;
    private boolean mInterstitalAdsReadyState;
    private boolean mRewardAdsReadyState;

    private boolean mBannerAdsAllowState;
    private boolean mInterstitalAdsAllowState;
    private boolean mRewardAdsAllowState;

    /**
     * True while a delayed load is scheduled or a request is in flight; it keeps more than one
     * load chain from running at once.
     */
    private boolean mWaitLoading;
    /**
     * True from the start of a full-screen show until its dismiss or show-failure callback, and it
     * blocks any other full-screen show in that time.
     */
    private boolean mWaitShowing;

    /**
     * Set by the reward callback and read on dismiss to choose between the "ok" and "fail" results
     * sent to the native side.
     */
    private boolean mEarnRewardState;
    /**
     * Timer used only for a rewarded ad whose adapter name is "Unity"; it is cleared by
     * removeEarnRewardDelay.
     */
    Handler mEarnRewardHandler;
    Runnable mEarnRewardRunnable;
    boolean mRewardNormalClosed;

    /**
     * Next position in each ID list, advanced after every request and reset to 0 after a
     * successful load, so failures move on to the next unit ID.
     */
    private int mBannerIdx;
    private int mInterstitialIdx;
    private int mRewardIdx;

    private List<String> mBannerIds;
    private List<String> mInterstitialIds;
    private List<String> mRewardIds;

    /**
     * Keyed by response id; the reward callback logs and removes the entry for its id, so each
     * entry is logged at most once.
     */
    Map<String, h_2> adValueMap = new HashMap<>();

    private a_2 mInterstitialAd;
    private c_2 mRewardedAd;

    /**
     * Swapped into mRewardedAd when a rewarded ad is dismissed or fails to show, and then cleared.
     */
    private c_2 mRewardedAdNext;

    /**
     * Last visibility the game asked for; it is applied again when a new banner finishes loading,
     * so a hide or show made earlier is not lost.
     */
    boolean mBannerVisible = false;

    public AdmobAds(Cocos2dxActivity activity, FrameLayout frameLayout) {
        mActivity = activity;
        mFrameLayout = frameLayout;

        mAdsCompleted = false;

        mBannerAdsReadyState = false;
        mInterstitalAdsReadyState = false;
        mRewardAdsReadyState = false;

        mBannerAdsAllowState = false;
        mInterstitalAdsAllowState = false;
        mRewardAdsAllowState = false;

        mWaitLoading = false;
        mWaitShowing = false;

        mEarnRewardState = false;
        mEarnRewardHandler = null;
        mEarnRewardRunnable = null;
        mRewardNormalClosed = true;


        // ID lists must be set before the indexes below, because the reward index reads
        // mRewardIds.
        if (Tools.getIsTestMode()) {
            resetTestId();
        } else {
            resetAdsId();
        }

        mBannerIdx = 0;
        mInterstitialIdx = 0;
        // Starts rewards at a random unit; nextInt throws on a bound of 0, so mRewardIds must not
        // be empty here.
        mRewardIdx = new Random().nextInt(mRewardIds.size());
    }

    // Strips the package and the "Adapter" suffix from a mediation adapter class name.
    private String getAdapterName(String adapterCls) {
        int dotPos = adapterCls.lastIndexOf(".");
        if (dotPos > -1) {
            String simpleName = adapterCls.substring(dotPos + 1);
            int suffixPos = simpleName.lastIndexOf("Adapter");
            if (suffixPos > -1) {
                return simpleName.substring(0, suffixPos);
            }
        }

        return "unknow";
    }

    /**
     * Uses the screen width in dp as the ad width, e.g. 1080 px at density 2.75 is 392.7,
     * truncated to 392, and passes it with the activity to g_2.a.
     */
    private g_2 getAdSize() {
        // Use the screen width in dp as the ad width.

        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        return g_2.a(mActivity, adWidth);
    }

    /**
     * Cancels the pending reward timer and drops both references, so the next rewarded show can
     * schedule a new one.
     */
    private void removeEarnRewardDelay() {
        if (mEarnRewardHandler != null && mEarnRewardRunnable != null) {
            mEarnRewardHandler.removeCallbacks(mEarnRewardRunnable);
            mEarnRewardHandler = null;
            mEarnRewardRunnable = null;
        }
    }

    @Override
    public void initAds() {
        if (mActivity == null || mFrameLayout == null) {
            return;
        }

        // The completion callback tells the native side that initialization is done, then starts
        // loading any types that were requested before it finished.
        MobileAds.a(mActivity, new t0.c_2() {

            @Override
            public void a(t0.b_2 initializationStatus) {
                Log.i(TAG, "onInitializationComplete");
                AdsJniHelper.initAdsCompleted();

                mAdsCompleted = true;

                if (mBannerAdsAllowState || mInterstitalAdsAllowState || mRewardAdsAllowState) {
                    delayLoadAds();
                }
            }
        });

        // In test mode the device id from Tools is put in the configuration's test device list.
        if (Tools.getIsTestMode()) {
            List<String> testDeviceIds = Arrays.asList(Tools.getDeviceID(mActivity));
            t_2 configuration = new t_2.a_2().b(testDeviceIds).a();
            MobileAds.b(configuration);
        }
    }

    @Override
    public boolean isBannerAdsLoaded() {
        return mBannerAdsAllowState && mBannerAdsReadyState;
    }

    @Override
    public boolean isInterstitialAdsLoaded() {
        // An interstitial that is ready still counts as not loaded while any full-screen ad is
        // showing.
        boolean ret = mInterstitalAdsAllowState && mInterstitalAdsReadyState && !mWaitShowing;
        Tools.LogInfo(TAG, "isInterstitialAdsLoaded:" + ret);
        return ret;
    }

    @Override
    public boolean isRewardAdsLoaded() {
        // Checks the held ad object rather than mRewardAdsReadyState.
        return mRewardAdsAllowState && mRewardedAd != null && !mWaitShowing;
    }

    /**
     * Runs only when no chain is pending; otherwise it only logs. The Handler binds to the calling
     * thread's Looper, so this must be called on a thread that has one.
     */
    private void delayLoadAds() {
        String errMsg;
        if (mWaitLoading) {
            errMsg = "delayLoadAds: Fail, mWaitLoading == true";
        } else {
            mWaitLoading = true;
            Handler activityHandler = new Handler();
            activityHandler.postDelayed(() -> {
                if (mActivity == null) {
                    Tools.LogInfo(TAG, "delayLoadAds: Fail, mActivity == null");
                    return;
                }
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Scans at most three types starting at mNextAdsType. For example, with
                        // mNextAdsType 1, the interstitial ready and rewards wanted but not ready,
                        // it skips 1, loads type 2 and sets mNextAdsType to (2+1)%3 = 0.
                        int searchLoopCount = 0;
                        boolean next = false;
                        int nextAdsType = mNextAdsType;
                        for (; searchLoopCount < mMaxAdsTypeCount; nextAdsType = (nextAdsType + 1) % mMaxAdsTypeCount, searchLoopCount++) {
                            if (nextAdsType == 0 && mBannerAdsAllowState && !mBannerAdsReadyState) {
                                startLoadBannerAds();
                                next = true;
                                break;
                            } else if (nextAdsType == 1 && mInterstitalAdsAllowState && !mInterstitalAdsReadyState) {
                                startLoadInterstitalAds();
                                next = true;
                                break;
                            } else if (nextAdsType == 2 && mRewardAdsAllowState && !mRewardAdsReadyState) {
                                startLoadRewardAds();
                                next = true;
                                break;
                            }
                        }

                        // When a load was started, mWaitLoading stays true until that load's
                        // callback clears it; when nothing was started, it is cleared here and the
                        // chain stops.
                        if (next) {
                            mNextAdsType = (nextAdsType + 1) % mMaxAdsTypeCount;
                        } else {
                            Tools.LogInfo(TAG, "all ads already load finish!111");
                            mWaitLoading = false;
                        }

                        Tools.LogInfo(TAG, "\n"
                                + "\t|mNextAdsType:" + mNextAdsType + "\n"
                                + "\t|mWaitShowing:" + mWaitShowing + "\n"
                                + "\t|mBannerAdsAllowState:" + mBannerAdsAllowState + "\n"
                                + "\t|mBannerAdsReadyState:" + mBannerAdsReadyState + "\n"
                                + "\t|mInterstitalAdsAllowState:" + mInterstitalAdsAllowState + "\n"
                                + "\t|mInterstitalAdsReadyState:" + mInterstitalAdsReadyState + "\n"
                                + "\t|mRewardAdsAllowState:" + mRewardAdsAllowState + "\n"
                                + "\t|mRewardAdsReadyState:" + mRewardAdsReadyState);
                    }
                });
            }, 5000);
            errMsg = String.format("mNextAdsType = %d, mMaxAdsTypeCount = %d", mNextAdsType, mMaxAdsTypeCount);
        }
        Tools.LogInfo(TAG, errMsg);
    }

    @Override
    public void loadBannerAds() {
        Tools.LogInfo(TAG, "loadBannerAds");
        mBannerAdsAllowState = true;

        // Starts the chain only after initialization; earlier calls are picked up by the
        // initialization callback.
        if (!mBannerAdsReadyState && mAdsCompleted) {
            delayLoadAds();
        }
    }

    @Override
    public void loadInterstitialAds() {
        Tools.LogInfo(TAG, "loadInterstitialAds");
        mInterstitalAdsAllowState = true;

        if (!mInterstitalAdsReadyState && mAdsCompleted) {
            delayLoadAds();
        }
    }

    @Override
    public void loadRewardAds() {
        Tools.LogInfo(TAG, "loadRewardAds");

        mRewardAdsAllowState = true;

        if (!mRewardAdsReadyState && mAdsCompleted) {
            delayLoadAds();
        }
    }

    private void startLoadBannerAds() {
        Tools.LogInfo(TAG, "startLoadBannerAds");

        // With no IDs the type is skipped and the chain is retried after the delay, starting at
        // the type after this one because delayLoadAds has already advanced mNextAdsType.
        if (mBannerIds.size() == 0) {
            Tools.LogInfo(TAG, "startLoadBannerAds: Fail, mBannerIds.size() == 0");
            mWaitLoading = false;
            delayLoadAds();
            return;
        }

        // Any earlier banner is unhooked and taken out of the layout before a new one replaces it.
        if (bannerView != null) {
            bannerView.setAdListener(null);
            mFrameLayout.removeView(bannerView);
            bannerView.a();
            bannerView = null;
        }

        bannerView = new i_2(mActivity);
        bannerView.setVisibility(View.GONE);
        bannerView.setAdSize(getAdSize());
        bannerView.setAdUnitId(mBannerIds.get(mBannerIdx));
        // Rotates through the IDs, e.g. with two IDs a failure on index 0 makes the next attempt
        // use index 1, and the one after that index 0 again.
        mBannerIdx = (mBannerIdx + 1) % mBannerIds.size();

        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // Banner sits at the bottom centre of the game's frame layout.
        flp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        bannerView.setLayoutParams(flp);

        bannerView.setAdListener(new n0.c_2() {
            @Override
            public void Y() {
                Tools.LogInfo(TAG, "banner onAdsClicked");
                super.Y();
            }

            // Load failure: frees the chain so delayLoadAds can try again, now with the next
            // banner ID.
            @Override
            public void e(m_2 loadAdError) {
                super.e(loadAdError);

                Tools.LogInfo(TAG, "onBannerAdLoadFailed:" + loadAdError);

                mWaitLoading = false;
                delayLoadAds();
            }

            @Override
            public void g() {
                super.g();

                // requireNonNull throws if the view has no response info at this point.
                u_2 rspInfo = bannerView.getResponseInfo();
                Objects.requireNonNull(rspInfo);
                String rid = rspInfo.c();
                Tools.LogInfo(TAG, "banner onAdImpression: id" + rid);
            }

            // Load success: applies the stored visibility, notifies the native side, marks the
            // banner ready and resets the index so the next banner starts at the first ID.
            @Override
            public void i() {
                super.i();

                Tools.LogInfo(TAG, "onBannerAdLoaded:");

                showBannerAds(mBannerVisible);
                AdsJniHelper.showBannerCompleted();
                mBannerAdsReadyState = true;

                mBannerIdx = 0;
                mWaitLoading = false;
                delayLoadAds();
            }

            @Override
            public void n() {
                super.n();
                Tools.LogInfo(TAG, "banner onAdOpened:");
            }

        });
        // Kept hidden until a load succeeds and showBannerAds applies mBannerVisible.
        bannerView.setVisibility(View.GONE);
        mFrameLayout.addView(bannerView);


        bannerView.setOnPaidEventListener(new o_2() {
            @Override
            public void a(h_2 adValue) {
                doPaidEvent(adValue);
            }
        });

        f_2 adRequest = new f_2.a_2().c();
        bannerView.b(adRequest);
    }

    /**
     * Only logs the value; micros are divided by 1E06, so 1,250,000 micros is printed as 1.25.
     */
    private void doPaidEvent(h_2 adValue) {
        long precisionType = adValue.b();
        long valueMicros = adValue.c();
        String currencyCode = adValue.a();
        Tools.LogInfo(TAG, "onPaidEvent:{ValueMicros:" + valueMicros / 1E06 + ", CurrencyCode:" + currencyCode + ", PrecisionType:" + precisionType + "}");
    }

    private void startLoadInterstitalAds() {
        Tools.LogInfo(TAG, "startLoadInterstitalAds");
        // Same empty-list handling as the banner: skip and retry after the delay.
        if (mInterstitialIds.size() == 0) {
            Tools.LogInfo(TAG, "startLoadInterstitalAds: Fail, mInterstitialIds.size() == 0");
            mWaitLoading = false;
            delayLoadAds();
            return;
        }

        f_2 adRequest = new f_2.a_2().c();
        String interstitialId = mInterstitialIds.get(mInterstitialIdx);
        mInterstitialIdx = (mInterstitialIdx + 1) % mInterstitialIds.size();

        Tools.LogInfo(TAG, "startLoadInterstitalAds: interstitialId:" + interstitialId);
        a_2.b(mActivity, interstitialId, adRequest, new b_2() {

            // Load failure drops any held interstitial and lets the chain continue with the next
            // ID.
            @Override
            public void a(m_2 loadAdError) {
                Log.i(TAG, "startLoadInterstitalAds.onAdFailedToLoad:" + loadAdError);
                mInterstitialAd = null;
                mWaitLoading = false;
                delayLoadAds();
            }

            // The ad is stored and the native side told before the paid listener is attached and
            // the ready flag set.
            @Override
            public void b(a_2 interstitialAd) {
                mInterstitialAd = interstitialAd;
                AdsJniHelper.doInterstitialAdsLoaded();


                mInterstitialAd.e(new o_2() {
                    @Override
                    public void a(h_2 adValue) {
                        doPaidEvent(adValue);
                    }
                });

                u_2 rspInfo = mInterstitialAd.a();
                Objects.requireNonNull(rspInfo);
                String rid = rspInfo.c();

                Log.i(TAG, "startLoadInterstitalAds.onAdLoaded id:" + rid);

                mInterstitalAdsReadyState = true;
                mInterstitialIdx = 0;
                mWaitLoading = false;
                delayLoadAds();
            }
        });
    }

    private void startLoadRewardAds() {
        Tools.LogInfo(TAG, "startLoadRewardAds");
        if (mRewardIds.size() == 0) {
            Tools.LogInfo(TAG, "startLoadRewardAds: Fail, mRewardIds.size() == 0");
            mWaitLoading = false;
            delayLoadAds();
            return;
        }

        f_2 adRequest = new f_2.a_2().c();
        String rewardId = mRewardIds.get(mRewardIdx);
        mRewardIdx = (mRewardIdx + 1) % mRewardIds.size();

        // One request per call; success and failure both continue the chain.
        c_2.b(mActivity, rewardId, adRequest,
                new d_2() {

                    @Override
                    public void b(c_2 rewardedAd) {

                        // Cleared before the chain continues below, so delayLoadAds can schedule
                        // again.
                        mWaitLoading = false;

                        u_2 rspInfo = rewardedAd.a();
                        Objects.requireNonNull(rspInfo);
                        String rid = rspInfo.c();

                        Tools.LogInfo(TAG, "RewardedAd.onAdLoaded rid:" + rid);

                        rewardedAd.d(new o_2() {
                            @Override
                            public void a(h_2 adValue) {
                                doPaidEvent(adValue);
                            }
                        });

                        // Only fills an empty slot; readiness and the native notification are tied
                        // to that case.
                        if (mRewardedAd == null) {
                            mRewardedAd = rewardedAd;
                            mRewardAdsReadyState = true;
                            AdsJniHelper.doRewardAdsLoaded();
                        }
                        delayLoadAds();
                    }

                    @Override
                    public void a(m_2 loadAdError) {
                        Log.i(TAG, "startLoadRewardAds.onAdFailedToLoad:" + loadAdError);

                        mWaitLoading = false;
                        delayLoadAds();
                    }
                });

    }


    /**
     * Records the wish even when no banner exists yet, so it applies when one loads.
     */
    @Override
    public void showBannerAds(boolean bShow) {
        if (bannerView != null) {
            bannerView.setVisibility(bShow ? View.VISIBLE : View.GONE);
        }
        mBannerVisible = bShow;
    }

    @Override
    public void showInterstitialAds() {
        // The native side always gets a close result, even when nothing is shown.
        if (mInterstitialAd == null || mWaitShowing) {
            Tools.LogInfo(TAG, "showInterstitialAds Fail: mInterstitialAd = null || mWaitShowing = true");

            AdsJniHelper.closeInterstitialAds(1, "fail");
            return;
        }

        Tools.LogInfo(TAG, "showInterstitialAds start show");

        mWaitShowing = true;

        String adapterCls = mInterstitialAd.a().a();
        Objects.requireNonNull(adapterCls);
        getAdapterName(adapterCls);
        // Both the dismiss and the show-failure callbacks clear the ad and mWaitShowing and
        // restart loading, so a new interstitial is fetched after every show attempt.
        mInterstitialAd.c(new l_2() {
            @Override
            public void b() {
                super.b();
                Tools.LogInfo(TAG, "InterstitialAd.onAdDismissedFullScreenContent");
                AdsJniHelper.closeInterstitialAds(0, "ok");

                mInterstitialAd = null;
                mInterstitalAdsReadyState = false;
                mWaitShowing = false;
                delayLoadAds();
            }

            @Override
            public void c(n0.a_2 adError) {
                super.c(adError);
                Tools.LogInfo(TAG, "InterstitialAd.onAdFailedToShowFullScreenContent");
                AdsJniHelper.closeInterstitialAds(1, "fail");

                mInterstitialAd = null;
                mInterstitalAdsReadyState = false;
                mWaitShowing = false;
                delayLoadAds();
            }

            @Override
            public void e() {
                super.e();

                Tools.LogInfo(TAG, "InterstitialAd.onAdShowedFullScreenContent");

                // Keeps a running count of full-screen shows in Cocos2dx key-value storage under
                // "ad_fullscreen_count", starting from 0 when the key is absent.
                int fullScreenShowCount = Cocos2dxHelper.getIntegerForKey("ad_fullscreen_count", 0);

                Cocos2dxHelper.setIntegerForKey("ad_fullscreen_count", ++fullScreenShowCount);
            }
        });
        mInterstitialAd.f(mActivity);
    }

    @Override
    public void showRewardAds(boolean isTempFrameRate) {
        // Returns with no close result while another full-screen ad is showing.
        if (mWaitShowing) {
            return;
        }

        if (!mRewardAdsAllowState || mRewardedAd == null) {
            Tools.LogInfo(TAG, "RewardedAd.The rewarded ad wasn't loaded yet.");

            AdsJniHelper.closeRewardAds(1, "fail");
            return;
        }
        mWaitShowing = true;
        mEarnRewardState = false;

        String rid = mRewardedAd.a().c();
        String adapterCls = mRewardedAd.a().a();
        Objects.requireNonNull(adapterCls);
        // The adapter name chooses whether the reward timer below is used.
        String adapterName = getAdapterName(adapterCls);
        l_2 impressionCallback = new l_2() {
            @Override
            public void b() {
                super.b();

                Tools.LogInfo(TAG, "RewardedAd.onAdDismissedFullScreenContent");

                // The timer is cancelled first, so it cannot fire after the ad has closed; the
                // result then depends on whether the reward callback ran.
                removeEarnRewardDelay();
                if (mEarnRewardState) {
                    AdsJniHelper.closeRewardAds(0, "ok");
                } else {
                    AdsJniHelper.closeRewardAds(1, "fail");
                }

                // The slot takes the next ad if there is one, and rewards are marked not ready so
                // the chain can load more.
                mRewardedAd = mRewardedAdNext;
                mRewardedAdNext = null;

                mRewardAdsReadyState = false;
                mWaitShowing = false;
                delayLoadAds();

                if (mEarnRewardHandler != null && mEarnRewardRunnable != null) {
                    mEarnRewardHandler.removeCallbacks(mEarnRewardRunnable);
                    mEarnRewardHandler = null;
                    mEarnRewardRunnable = null;
                }
            }

            @Override
            public void c(n0.a_2 adError) {
                super.c(adError);
                Tools.LogInfo(TAG, "RewardedAd.onAdFailedToShowFullScreenContent");
                removeEarnRewardDelay();

                mRewardedAd = mRewardedAdNext;
                mRewardedAdNext = null;

                mRewardAdsReadyState = false;

                if (mRewardedAd != null) {
                    showRewardAds(isTempFrameRate);
                } else {
                    mWaitShowing = false;
                    delayLoadAds();

                    AdsJniHelper.closeRewardAds(1, "fail");
                }
            }

            @Override
            public void e() {
                super.e();

                Tools.LogInfo(TAG, "Reward.onAdShowedFullScreenContent");
            }
        };

        p_2 rewardItemCallback = new p_2() {
            @Override
            public void a(f1.b_2 rewardItem) {
                Tools.LogInfo(TAG, "RewardedAd.onUserEarnedReward rid:" + rid);

                // A null item comes only from the timer below; a real item sets
                // mRewardNormalClosed to true.
                if (rewardItem != null) {
                    mRewardNormalClosed = true;
                } else {
                    mRewardNormalClosed = false;
                }

                mEarnRewardState = true;

                h_2 adValue = adValueMap.get(rid);
                if (adValue != null) {
                    doPaidEvent(adValue);
                    adValueMap.remove(rid);
                }
            }
        };

        // For the Unity adapter, grant the reward and close the ad after 25 seconds.
        if (adapterName.equals("Unity") && mEarnRewardHandler == null && mEarnRewardRunnable == null) {
            mEarnRewardRunnable = new Runnable() {
                @Override
                public void run() {
                    rewardItemCallback.a(null);
                    impressionCallback.b();
                }
            };

            mEarnRewardHandler = new Handler();
            mEarnRewardHandler.postDelayed(mEarnRewardRunnable, 25 * 1000);
        }

        // Callbacks are set before the ad is shown so no event is missed.
        mRewardedAd.c(impressionCallback);
        mRewardedAd.e(mActivity, rewardItemCallback);
    }

    /**
     * Single-entry lists; each index therefore always stays 0.
     */
    private void resetTestId() {
        mBannerIds = Arrays.asList("ca-app-pub-3940256099942544/6300978111");
        mInterstitialIds = Arrays.asList("ca-app-pub-3940256099942544/1033173712");
        mRewardIds = Arrays.asList("ca-app-pub-3940256099942544/5224354917");
    }

    /**
     * Two units per type, used in turn by the rotating indexes.
     */
    private void resetAdsId() {
        // banner
        mBannerIds = Arrays.asList("ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_1", "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_2");
        // interstitial
        mInterstitialIds = Arrays.asList("ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_1", "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_2");
        // reward
        mRewardIds = Arrays.asList("ca-app-pub-XXXXXXXXXXXXXXXX/REWARD_AD_UNIT_1", "ca-app-pub-XXXXXXXXXXXXXXXX/REWARD_AD_UNIT_2");
    }
}
