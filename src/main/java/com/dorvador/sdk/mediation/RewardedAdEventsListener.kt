/*
 * Callbacks an app implements to follow a rewarded ad's clicks, impressions, revenue, reward and
 * video lifecycle; every method is abstract, so all must be overridden.
 */
package com.dorvador.sdk.mediation

public abstract class RewardedAdEventsListener {
    public abstract fun onAdClicked()
    public abstract fun onAdImpression()
    public abstract fun onAdRevenuePaid(revenue: Double, adUnitId: String, network: String)
    public abstract fun onUserEarnedReward(reward: Reward)
    public abstract fun onVideoClosed()
    public abstract fun onVideoComplete()
    public abstract fun onVideoStart()
}
