/*
 * Callbacks reporting each ad event together with the tag of the ad concerned.
 */
package org.cocos2dx.cpp.reward;

public interface MultiRewardedListener {
    void onAdViewed(String tag);

    void onAdCanceled(String tag);

    void onAdLoaded(String tag);
}
