// Stand-in for Meta Audience Network: InterstitialAdExtendedListener (with the rewarded callbacks
// that the real one takes from RewardedAdListener).
package com.facebook.ads;

public interface InterstitialAdExtendedListener extends InterstitialAdListener {
    void onInterstitialActivityDestroyed();

    void onRewardedAdCompleted();

    void onRewardedAdServerSucceeded();

    void onRewardedAdServerFailed();
}
