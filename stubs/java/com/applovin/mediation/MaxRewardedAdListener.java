/* Stand-in for AppLovin MAX's MaxRewardedAdListener, not the real SDK: MaxAdListener plus the reward. */
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
