package com.dalrirex.adswappsstudio.interfaces;

import com.google.android.gms.ads.reward.RewardItem;

/**
 * Callbacks for a rewarded video's lifecycle; the close callback also reports whether the video
 * finished, along with the reward item.
 */
public interface OnRewardedVideoListener {
    void onRewardedVideoLoaded();
    void onRewardedVideoFailed(int error);
    void onRewardedVideoOpened();
    void onRewardedVideoStarted();
    void onRewardedVideoClosed(boolean video_finished, RewardItem rewardItem);
}
