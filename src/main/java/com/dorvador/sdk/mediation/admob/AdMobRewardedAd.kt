/*
 * Wraps a Google Mobile Ads rewarded ad as a MediationRewardedAd. loadAd starts the load; on
 * success it registers itself as the full-screen content callback and keeps the callback returned
 * by onSuccess as mediationCallback. showAd then presents the ad from an Activity. The
 * FullScreenContentCallback overrides relay start, impression, click, close, completion and
 * revenue events to that callback. Load and show failures go to the load callback as mediation
 * AdErrors with fixed codes 201 and 202.
 */
package com.dorvador.sdk.mediation.admob

import android.app.Activity
import android.content.Context
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.MediationAdConfiguration
import com.dorvador.sdk.mediation.MediationAdLoadCallback
import com.dorvador.sdk.mediation.MediationCallback
import com.dorvador.sdk.mediation.MediationRewardedAd
import com.dorvador.sdk.mediation.MediationRewardedCallback
import com.dorvador.sdk.mediation.Reward
import com.dorvador.sdk.mediation.SDK
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

internal class AdMobRewardedAd(
    private val mediationAdConfiguration: MediationAdConfiguration,
    private val callback: MediationAdLoadCallback<MediationRewardedAd, MediationCallback>
) : FullScreenContentCallback(), MediationRewardedAd {
    /**
     * Stays null until a load succeeds, and also when onSuccess returns something that is not a
     * MediationRewardedCallback; in those cases every forwarded event is dropped.
     */
    override var mediationCallback: MediationRewardedCallback? = null
    private var rewardedAd: RewardedAd? = null
    /**
     * Seeded from the configuration; the adapter's setAdeCPM may replace it later.
     */
    override var eCPM: Double? = mediationAdConfiguration.eCPM

    override val adType: AdType = AdType.REWARDED
    override val sdk: SDK = SDK.ADMOB
    override val ttl: Long = mediationAdConfiguration.ttl

    /**
     * Only drops the reference, which makes later showAd calls fail with code 202.
     */
    override fun destroy() {
        rewardedAd = null
    }

    override val adUnit: String
        get() = mediationAdConfiguration.adUnitId


    fun loadAd() {
        RewardedAd.load(
            mediationAdConfiguration.context, mediationAdConfiguration.adUnitId, AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    rewardedAd = ad
                    rewardedAd?.fullScreenContentCallback = this@AdMobRewardedAd
                    // The safe cast means a callback of another type leaves mediationCallback
                    // null.
                    mediationCallback = callback.onSuccess(this@AdMobRewardedAd) as? MediationRewardedCallback
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    rewardedAd = null
                    // The SDK's own error code and message are discarded in favour of the fixed
                    // 201.
                    callback.onFailure(com.dorvador.sdk.mediation.AdError(201, "Failed to load ad"))
                }
            }
        )
    }

    override fun showAd(context: Context) {
        // Showing needs both a loaded ad and an Activity context; otherwise the failure is
        // reported through the load callback.
        if (rewardedAd != null && context is Activity) {
            // Only the reward amount is passed on; the reward type is not.
            rewardedAd?.show(
                context
            ) { reward ->
                mediationCallback?.onUserEarnedReward(Reward(reward.amount))
            }
        } else {
            callback.onFailure(com.dorvador.sdk.mediation.AdError(202, "Failed to show ad"))
        }
    }

    override fun onAdClicked() {
        mediationCallback?.onAdClicked()
        super.onAdClicked()
    }

    override fun onAdDismissedFullScreenContent() {
        // Close and complete are reported together on every dismissal.
        mediationCallback?.onVideoClosed()
        mediationCallback?.onVideoComplete()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        callback.onFailure(com.dorvador.sdk.mediation.AdError(202, "Failed to show ad"))
        super.onAdFailedToShowFullScreenContent(adError)
    }

    override fun onAdImpression() {
        mediationCallback?.onAdImpression()
        super.onAdImpression()
        // The paid listener is attached only when an impression fires; each paid event converts
        // micros to currency units, for example 1_250_000 micros becomes 1.25.
        rewardedAd?.setOnPaidEventListener { adValue ->
            mediationCallback
                ?.onAdRevenuePaid(
                    adValue.valueMicros / 1_000_000.0,
                    mediationAdConfiguration.adUnitId,
                    SDK.ADMOB.name
                )
        }
    }

    override fun onAdShowedFullScreenContent() {
        mediationCallback?.onVideoStart()
    }
}
