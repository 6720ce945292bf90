/*
 * Loads and shows a Google rewarded interstitial ad behind the same MediationRewardedAd interface
 * that rewarded ads use, and reports its type as REWARDED_INTERSTITIAL. The object is both the ad
 * returned through the load callback and the FullScreenContentCallback of the Google ad. Calls
 * must come in order: loadAd first, then showAd with an Activity. Full-screen events are relayed
 * to the callback returned by onSuccess. Load errors report code 201 and show errors report code
 * 202 through the load callback, and revenue is reported once an impression has happened.
 */
package com.dorvador.sdk.mediation.gam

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
import com.dorvador.sdk.mediation.util.log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

internal class GAMRewardedInterstitialAd(
    private val mediationAdConfiguration: MediationAdConfiguration,
    private val callback: MediationAdLoadCallback<MediationRewardedAd, MediationCallback>
) : FullScreenContentCallback(), MediationRewardedAd {
    /**
     * Starts as the configured eCPM and stays mutable; nothing in this class updates it.
     */
    override var eCPM: Double? = mediationAdConfiguration.eCPM


    override val adType get() = AdType.REWARDED_INTERSTITIAL
    override val sdk get() = SDK.GAM

    override val ttl get() = mediationAdConfiguration.ttl

    /**
     * Filled in from the loaded ad; stays null until a load succeeds.
     */
    override var adUnit: String? = null
    /**
     * Stays null unless onSuccess returns a MediationRewardedCallback, in which case every relay
     * and the reward are skipped.
     */
    override var mediationCallback: MediationRewardedCallback? = null
    private var rewardedInterstitialAd: RewardedInterstitialAd? = null
    fun loadAd() {
        RewardedInterstitialAd.load(
            mediationAdConfiguration.context,
            mediationAdConfiguration.adUnitId,
            mediationAdConfiguration.getAdRequest(mediationAdConfiguration.adTargeting),
            object : RewardedInterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {

                    rewardedInterstitialAd = null
                    // The details of the Google error are discarded; each failed load reports code
                    // 201.
                    callback.onFailure(com.dorvador.sdk.mediation.AdError(201, "Failed to load ad"))
                }

                override fun onAdLoaded(ad: RewardedInterstitialAd) {

                    adUnit = ad.adUnitId
                    rewardedInterstitialAd = ad
                    // The callback is registered at load time, and showAd sets it again just
                    // before showing.
                    ad.fullScreenContentCallback = this@GAMRewardedInterstitialAd
                    // A non-rewarded callback type from onSuccess casts to null here.
                    mediationCallback =
                        callback.onSuccess(this@GAMRewardedInterstitialAd) as? MediationRewardedCallback
                }
            }
        )
    }

    override fun onAdClicked() {
        mediationCallback?.onAdClicked()
        super.onAdClicked()
    }

    override fun onAdDismissedFullScreenContent() {
        // Closing always sends closed followed by complete, even when no reward was granted.
        mediationCallback?.onVideoClosed()
        mediationCallback?.onVideoComplete()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // Show failures reuse the load callback with code 202 rather than going to
        // mediationCallback.
        callback.onFailure(com.dorvador.sdk.mediation.AdError(202, "Failed to show ad"))
        super.onAdFailedToShowFullScreenContent(adError)
    }

    override fun onAdImpression() {
        // Attached on each impression, replacing any earlier listener, so revenue reporting starts
        // with the first impression.
        rewardedInterstitialAd?.onPaidEventListener = OnPaidEventListener {
            // Converts micros to whole currency units, so 500_000 micros gives 0.5.
            mediationCallback?.onAdRevenuePaid(
                it.valueMicros / 1_000_000.0,
                mediationAdConfiguration.adUnitId,
                SDK.GAM.name
            )
            // The logged extras keep the unconverted micros, along with the currency code and
            // precision type as strings.
            AdLogger.logEvent(
                mediationAdConfiguration.reqId,
                EventType.AD_ECPM, adType, mediationAdConfiguration.placement.id,
                mediationAdConfiguration.adUnitId, sdk,
                configuration = mediationAdConfiguration,
                extraParams = buildMap<String, String> {
                    put("valueMicros", it.valueMicros.toString())
                    put("currencyCode", it.currencyCode)
                    put("precision", it.precisionType.toString())
                }.also { map -> map.toString().log("ad impression ecpm") }
            )
        }
        mediationCallback?.onAdImpression()
        super.onAdImpression()
    }


    override fun onAdShowedFullScreenContent() {
        mediationCallback?.onVideoStart()
    }


    override fun showAd(context: Context) {
        // A missing ad or a non-Activity context makes the chain null, so the elvis operator
        // reports code 202. A shown ad returns non-null from apply and sends no failure.
        rewardedInterstitialAd?.takeIf { context is Activity }?.apply {
            fullScreenContentCallback = this@GAMRewardedInterstitialAd
            // The earned reward's amount becomes a Reward; its type is not passed along.
            show(context as Activity) { rewardItem ->
                mediationCallback?.onUserEarnedReward(Reward(rewardItem.amount))
            }
        } ?: callback.onFailure(com.dorvador.sdk.mediation.AdError(202, "Failed to show ad"))
    }

    override fun destroy() {
        // Clears only the stored reference, so afterwards showAd fails with 202.
        rewardedInterstitialAd = null
    }
}
