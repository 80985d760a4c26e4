/*
 * Ad provider contract that AdsJniHelper drives: an init call, plus loaded check, load and show
 * for three ad formats.
 */
package org.cocos2dx.cpp.ads;

public interface IAds {
    void initAds();

    boolean isBannerAdsLoaded();
    void loadBannerAds();
    void showBannerAds(boolean bShow);

    boolean isInterstitialAdsLoaded();
    void loadInterstitialAds();
    void showInterstitialAds();

    boolean isRewardAdsLoaded();
    void loadRewardAds();
    void showRewardAds(boolean bShow);
}
