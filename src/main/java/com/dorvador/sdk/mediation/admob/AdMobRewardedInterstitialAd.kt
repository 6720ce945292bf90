/*
 * Wraps an AdMob rewarded interstitial as a mediation rewarded ad. A successful loadAd stores the
 * ad, registers this object as its full-screen content callback, and passes itself to the load
 * callback, getting back the rewarded callback. showAd then presents the stored ad on an Activity,
 * and the AdMob full-screen events received here are forwarded to that rewarded callback. showAd
 * works only after a successful loadAd, and destroy drops the stored ad so later shows fail.
 */
package com.dorvador.sdk.mediation.admob

import android.app.Activity
import android.content.Context

import com.dorvador.sdk.mediation.AdLogger
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.EventType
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
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

internal class AdMobRewardedInterstitialAd(
    private val mediationAdConfiguration: MediationAdConfiguration,
    private val callback: MediationAdLoadCallback<MediationRewardedAd, MediationCallback>
) : FullScreenContentCallback(), MediationRewardedAd {

    /**
     * Set only by a successful load and cleared by a failed load or by destroy; null means there
     * is nothing to show.
     */
    private var rewardedInterstitialAd: RewardedInterstitialAd? = null
    /**
     * Comes from the load callback's onSuccess; if that result is not a MediationRewardedCallback,
     * the safe cast leaves this null and every forwarded event below is dropped.
     */
    override var mediationCallback: MediationRewardedCallback? = null
    override val adUnit
        get() = mediationAdConfiguration.adUnitId
    override val adType = AdType.REWARDED_INTERSTITIAL
    override val sdk = SDK.ADMOB
    override val ttl: Long = mediationAdConfiguration.ttl
    override var eCPM: Double? = mediationAdConfiguration.eCPM

    fun loadAd() {
        RewardedInterstitialAd.load(
            mediationAdConfiguration.context,
            mediationAdConfiguration.adUnitId,
            AdRequest.Builder().build(),
            object : RewardedInterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    rewardedInterstitialAd = null
                    // The AdMob LoadAdError is not passed on; every load failure is reported as
                    // code 201.
                    callback.onFailure(com.dorvador.sdk.mediation.AdError(201, "Failed to load ad"))
                }

                override fun onAdLoaded(rewardedAd: RewardedInterstitialAd) {
                    rewardedInterstitialAd = rewardedAd
                    rewardedInterstitialAd?.fullScreenContentCallback = this@AdMobRewardedInterstitialAd
                    mediationCallback =
                        callback.onSuccess(this@AdMobRewardedInterstitialAd) as? MediationRewardedCallback
                }
            }
        )
    }

    override fun showAd(context: Context) {
        // A missing ad and a non-Activity context both end in the same code 202 failure, sent
        // through the load callback rather than through mediationCallback.
        rewardedInterstitialAd?.let { interstitialAd ->
            (context as? Activity)?.let {
                // Only AdMob's reward amount is carried into the Reward; the reward type is not
                // passed on.
                interstitialAd.show(it) { rewardItem ->
                    mediationCallback?.onUserEarnedReward(
                        Reward(rewardItem.amount)
                    )
                }
            } ?: callback.onFailure(com.dorvador.sdk.mediation.AdError(
                202,
                "Failed to show ad"
            ))
        } ?: callback.onFailure(com.dorvador.sdk.mediation.AdError(
            202,
            "Failed to show ad"
        ))
    }

    override fun destroy() {
        rewardedInterstitialAd = null
    }

    override fun onAdClicked() {
        mediationCallback?.onAdClicked()
        super.onAdClicked()
    }

    override fun onAdDismissedFullScreenContent() {
        // Dismissal reports close and then completion, so completion is signalled on every
        // dismiss, with no check on whether a reward was earned.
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

        // The paid-event listener is attached only when an impression occurs. Each paid value is
        // converted from micros by dividing by one million, so 2_500_000 micros is reported as
        // 2.5.
        rewardedInterstitialAd?.setOnPaidEventListener {
            mediationCallback?.onAdRevenuePaid(
                it.valueMicros / 1_000_000.0,
                mediationAdConfiguration.adUnitId,
                SDK.ADMOB.name
            )

            // Each paid event is also logged as an AD_ECPM event, with the raw micros, currency
            // code and precision type as strings.
            AdLogger.logEvent(
                reqId = mediationAdConfiguration.reqId,
                eventType = EventType.AD_ECPM,
                adType = adType,
                placementId = mediationAdConfiguration.placement.id,
                adUnitId = mediationAdConfiguration.adUnitId,
                sdkName = sdk,
                configuration = mediationAdConfiguration,
                extraParams = mapOf(
                    "valueMicros" to it.valueMicros.toString(),
                    "currencyCode" to it.currencyCode,
                    "precision" to it.precisionType.toString()
                )
            )
        }
    }

    override fun onAdShowedFullScreenContent() {
        mediationCallback?.onVideoStart()
    }
}
