/*
 * Runs AdsJniHelper's static entry points on a real AppActivity, with MobileAds answering loads on
 * the main looper, and compares the reports to the game recorded by the nested shadow. idleFor
 * advances the looper clock, so delayed loads and retries show up only after the seconds given;
 * the static switches for no fill, dismissal before reward and test mode are reset after each
 * test.
 */
package org.cocos2dx.cpp.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.MobileAds;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import n0.i_2;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdsJniHelperTest.ShadowAdsJniHelper.class)
public class AdsJniHelperTest {
    /** Records what the ads tell the game's native code. */
    @Implements(AdsJniHelper.class)
    public static class ShadowAdsJniHelper {
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected static void onInitAdsCompleted(int error, String errorMessage) {
            calls.add("init " + error + " " + errorMessage);
        }

        @Implementation
        protected static void onBannerAdsShowed() {
            calls.add("banner showed");
        }

        @Implementation
        protected static void onInterstitialAdsLoaded() {
            calls.add("interstitial loaded");
        }

        @Implementation
        protected static void onInterstitialAdsClosed(int code, String msg) {
            calls.add("interstitial closed " + code + " " + msg);
        }

        @Implementation
        protected static void onRewardAdsLoaded() {
            calls.add("reward loaded");
        }

        @Implementation
        protected static void onRewardAdsClosed(int code, String msg) {
            calls.add("reward closed " + code + " " + msg);
        }
    }

    private final List<String> calls = ShadowAdsJniHelper.calls;
    private AppActivity activity;

    @Before
    public void start() {
        calls.clear();
        // AppActivity's onCreate hands a new AdmobAds to AdsJniHelper.init, so each test starts
        // with its own ads object.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void resetService() {
        MobileAds.setNoFill(false);
        f1.c_2.setDismissBeforeReward(false);
        AdsJniHelper.setTestMode(false);
    }

    private static void idleFor(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Assumes the content view's first child is the frame layout and the banner is that layout's
     * first child; otherwise the cast throws ClassCastException.
     */
    private i_2 banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (i_2) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void initTellsTheGame() {
        AdsJniHelper.initAds();
        idleFor(0);
        // initAds answers through the looper with 0 ok, while init(null, null) reports 1 fail at
        // once, with no idle between.
        AdsJniHelper.init(null, null);

        assertEquals(List.of("init 0 ok", "init 1 fail"), calls);
    }

    @Test
    public void testModeRegistersThisDeviceAndUsesTheSampleIds() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // Test mode is on before a second activity is built, so that build and the calls after it
        // run in test mode; the expected id is Tools.getDeviceID's upper-case MD5 of the
        // ANDROID_ID set above.
        AdsJniHelper.setTestMode(true);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        AdsJniHelper.initAds();
        AdsJniHelper.loadBannerAds();
        idleFor(5);

        assertEquals(List.of("CF0695687E0ECF2F10190D24F86D0D39"), MobileAds.getRequestConfiguration().getTestDeviceIds());
        // In test mode the banner is given the sample unit id in place of the app's own.
        assertEquals("ca-app-pub-3940256099942544/6300978111", banner().getAdUnitId());
    }

    @Test
    public void bannerLoadsIntoTheFrameAndShowsAsAsked() {
        AdsJniHelper.initAds();
        // Show is asked for before load; the banner still turns visible once loaded and reports
        // banner showed.
        AdsJniHelper.showBannerAds(true);
        AdsJniHelper.loadBannerAds();
        idleFor(5);

        assertEquals(List.of("init 0 ok", "banner showed"), calls);
        assertTrue(AdsJniHelper.isBannerAdsLoaded());
        assertEquals(View.VISIBLE, banner().getVisibility());
        AdsJniHelper.showBannerAds(false);
        // Hiding takes effect at once, with no looper step.
        assertEquals(View.GONE, banner().getVisibility());
    }

    @Test
    public void interstitialShowsCountsAndLoadsTheNext() {
        AdsJniHelper.initAds();
        AdsJniHelper.loadInterstitialAds();
        idleFor(5);
        assertEquals(List.of("init 0 ok", "interstitial loaded"), calls);
        assertTrue(AdsJniHelper.isInterstitialAdsLoaded());

        calls.clear();
        AdsJniHelper.showInterstitialAds();
        // The show completes within this looper pass, closing 0 ok and raising the engine-stored
        // ad_fullscreen_count from 0 to 1; five more seconds bring the next interstitial without a
        // new load call.
        idleFor(0);
        assertEquals(List.of("interstitial closed 0 ok"), calls);
        assertEquals(1, Cocos2dxHelper.getIntegerForKey("ad_fullscreen_count", 0));
        idleFor(5);
        assertEquals(List.of("interstitial closed 0 ok", "interstitial loaded"), calls);
    }

    @Test
    public void rewardedAdClosesOkOnlyWithItsReward() {
        AdsJniHelper.initAds();
        AdsJniHelper.loadRewardAds();
        idleFor(5);
        assertEquals(List.of("init 0 ok", "reward loaded"), calls);
        assertTrue(AdsJniHelper.isRewardAdsLoaded());

        calls.clear();
        // The first show closes 0 ok and a replacement loads within five seconds; the second,
        // after setDismissBeforeReward(true), closes 1 fail.
        AdsJniHelper.showRewardAds(false);
        idleFor(5);
        f1.c_2.setDismissBeforeReward(true);
        AdsJniHelper.showRewardAds(false);
        idleFor(0);
        assertEquals(List.of("reward closed 0 ok", "reward loaded", "reward closed 1 fail"), calls);
    }

    @Test
    public void showingWithNoAdLoadedFailsAtOnce() {
        // With no init and nothing loaded, each show fails at once, without idling.
        AdsJniHelper.showInterstitialAds();
        AdsJniHelper.showRewardAds(false);

        assertEquals(List.of("interstitial closed 1 fail", "reward closed 1 fail"), calls);
    }

    @Test
    public void afterNoFillNothingIsLoadedAndALaterPassLoads() {
        MobileAds.setNoFill(true);
        AdsJniHelper.initAds();
        AdsJniHelper.loadBannerAds();
        AdsJniHelper.loadInterstitialAds();
        AdsJniHelper.loadRewardAds();
        // Twenty seconds of no-fill answers leave all three kinds unloaded, with nothing reported
        // past init.
        idleFor(20);
        assertEquals(List.of("init 0 ok"), calls);
        assertFalse(AdsJniHelper.isBannerAdsLoaded());
        assertFalse(AdsJniHelper.isInterstitialAdsLoaded());
        assertFalse(AdsJniHelper.isRewardAdsLoaded());

        MobileAds.setNoFill(false);
        // Once fill is back, twenty more seconds load all three kinds with no new load call.
        idleFor(20);
        assertTrue(AdsJniHelper.isBannerAdsLoaded());
        assertTrue(AdsJniHelper.isInterstitialAdsLoaded());
        assertTrue(AdsJniHelper.isRewardAdsLoaded());
    }

    @Test
    public void loadsAskedForBeforeInitWaitForIt() {
        AdsJniHelper.loadInterstitialAds();
        AdsJniHelper.loadRewardAds();
        // Loads asked for before initAds stay silent for ten seconds; after init answers, both
        // load, in the order they were asked for.
        idleFor(10);
        assertEquals(List.of(), calls);

        AdsJniHelper.initAds();
        idleFor(10);
        assertEquals(List.of("init 0 ok", "interstitial loaded", "reward loaded"), calls);
    }

    @Test
    public void aSecondFullScreenShowWhileOneIsShowingIsRefused() {
        AdsJniHelper.initAds();
        AdsJniHelper.loadInterstitialAds();
        AdsJniHelper.loadRewardAds();
        idleFor(10);

        calls.clear();
        AdsJniHelper.showInterstitialAds();
        // The second show comes while the first is still queued: it is refused at once with 1
        // fail, the reward show adds no line at all, and isRewardAdsLoaded already reads false.
        AdsJniHelper.showInterstitialAds();
        AdsJniHelper.showRewardAds(false);
        assertFalse(AdsJniHelper.isRewardAdsLoaded());
        idleFor(0);
        assertEquals(List.of("interstitial closed 1 fail", "interstitial closed 0 ok"), calls);
    }
}
