/*
 * Adapts a LevelPlay rewarded ad to the mediation layer's rewarded-ad contract. loadAd creates a
 * LevelPlayRewardedAd for configuration.adUnitId, sets this object as its listener and starts
 * loading. onAdLoaded records the revenue as eCPM and calls callback.onSuccess, keeping the result
 * only when it is a MediationRewardedCallback. The show, click, reward and close events then go to
 * that callback. Load failures and display failures both go to the load callback's onFailure.
 */
package com.dorvador.sdk.mediation.ironsource

import android.app.Activity
import android.content.Context

import com.dorvador.sdk.mediation.AdError
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.MediationAdConfiguration
import com.dorvador.sdk.mediation.MediationAdLoadCallback
import com.dorvador.sdk.mediation.MediationCallback
import com.dorvador.sdk.mediation.MediationRewardedAd
import com.dorvador.sdk.mediation.MediationRewardedCallback
import com.dorvador.sdk.mediation.Reward
import com.dorvador.sdk.mediation.SDK
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayReward
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener

class IronSourceRewardedAd(
    private val configuration: MediationAdConfiguration,
    private val callback: MediationAdLoadCallback<MediationRewardedAd, MediationCallback>
) : MediationRewardedAd, LevelPlayRewardedAdListener {
    private var rewardedAd: LevelPlayRewardedAd? = null
    /**
     * Set from the load's revenue in onAdLoaded; null before that.
     */
    private var adBidPrice: Double? = null

    /**
     * Stays null if onSuccess returns a callback that is not a MediationRewardedCallback, and then
     * every later display, click, reward and close event is dropped.
     */
    override var mediationCallback: MediationRewardedCallback? = null

    override fun destroy() {
    }

    override val adType: AdType get() {
        return AdType.REWARDED
    }

    override val sdk: SDK get() {
        return SDK.IRONSOURCE
    }

    override val eCPM: Double? get() {
        return adBidPrice
    }

    override val ttl: Long get() {
        return configuration.ttl
    }

    fun loadAd() {
        rewardedAd = LevelPlayRewardedAd(configuration.adUnitId)
        // The listener is set before loadAd so that load events reach this object.
        rewardedAd?.setListener(this)
        rewardedAd?.loadAd()
    }

    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
        // Ad has been shown
        mediationCallback?.onAdImpression()
        // One display produces an impression, followed by a video start.
        mediationCallback?.onVideoStart()
    }

    override fun onAdLoadFailed(error: LevelPlayAdError) {
        // An error object is always passed here, so each load failure produces one onFailure call.
        callback.onFailure(AdError(error.errorCode, error.errorMessage))
    }

    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        mediationCallback?.onAdClicked()
    }

    override fun onAdClosed(adInfo: LevelPlayAdInfo) {
        // Closing the ad is reported as the video closing.
        mediationCallback?.onVideoClosed()
    }

    override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
        // Display failures go through the same onFailure call as load failures.
        callback.onFailure(AdError(error.errorCode, error.errorMessage))
    }

    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
        // The price is stored before onSuccess, so eCPM already has a value when the host receives
        // the ad.
        adBidPrice = adInfo.revenue
        mediationCallback = callback.onSuccess(this) as? MediationRewardedCallback
    }

    override fun onAdRewarded(reward: LevelPlayReward, adInfo: LevelPlayAdInfo) {
        // The reward amount is wrapped in Reward and reported before onVideoComplete.
        mediationCallback?.onUserEarnedReward(Reward(reward.amount))
        mediationCallback?.onVideoComplete()
    }

    override fun showAd(context: Context) {
        // Only an Activity context leads to a show of the ad that loadAd loaded. Any other context
        // reports code 101 through the load callback.
        if (context is Activity) {
            rewardedAd?.showAd(context)
        } else {
            // Showing needs an Activity; report the failure to the load callback
            callback.onFailure(AdError(101, "Activity context is required"))
        }
    }
}
