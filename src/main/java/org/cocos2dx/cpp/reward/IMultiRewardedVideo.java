/*
 * Rewarded-ad operations where each call names its ad slot by a string tag.
 */
package org.cocos2dx.cpp.reward;

public interface IMultiRewardedVideo {
    void setRewardedListener(MultiRewardedListener listener);

    boolean isRewardedAdLoaded(String tag);

    void showReardedAd(String tag);

    void requestAds(String tag);
}
