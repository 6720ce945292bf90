/*
 * Adapts mediation rewarded callbacks onto the app's RewardedAdEventsListener, forwarding each
 * event with its arguments unchanged. Clicks, impressions and video closing also run an internal
 * hook, always after the app's listener, so a listener that throws skips the hook.
 */
package com.dorvador.sdk.mediation

internal class RewardedAdListenerReceiver(
    private val listener: RewardedAdEventsListener,
    private val onAdClicked: () -> Unit,
    private val onAdImpression: () -> Unit,
    private val onAdClosed: () -> Unit
) : MediationRewardedCallback {
    override fun onAdClicked() {
        listener.onAdClicked()
        onAdClicked.invoke()
    }

    override fun onAdImpression() {
        listener.onAdImpression()
        onAdImpression.invoke()
    }

    override fun onAdRevenuePaid(revenue: Double, adUnitId: String, network: String) {
        listener.onAdRevenuePaid(revenue, adUnitId, network)
    }

    override fun onUserEarnedReward(reward: Reward) {
        listener.onUserEarnedReward(reward)
    }

    /**
     * The video closing is what the internal onAdClosed hook hears about; no separate ad-closed
     * event exists here.
     */
    override fun onVideoClosed() {
        listener.onVideoClosed()
        onAdClosed.invoke()
    }

    override fun onVideoComplete() {
        listener.onVideoComplete()
    }

    override fun onVideoStart() {
        listener.onVideoStart()
    }
}
