/*
 * Loads and shows a Google rewarded ad for the mediation layer. One object plays two roles: it is
 * the MediationRewardedAd handed to the load callback, and it is the FullScreenContentCallback the
 * Google ad reports to. loadAd must succeed before showAd. A successful load stores the ad and
 * registers this object for its events. It also keeps whatever callback onSuccess returns, and
 * that callback then receives each full-screen event. Load failures report code 201 and show
 * failures report code 202, both through the same load callback.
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
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

internal class GAMRewardedAd(
    private val mediationAdConfiguration: MediationAdConfiguration,
    private val callback: MediationAdLoadCallback<MediationRewardedAd, MediationCallback>
) : FullScreenContentCallback(),
    MediationRewardedAd {

    /**
     * Null until a load succeeds and onSuccess returns a MediationRewardedCallback; while it is
     * null, each relay below is skipped by its safe call.
     */
    override var mediationCallback: MediationRewardedCallback? = null
    override var eCPM: Double? = mediationAdConfiguration.eCPM
    private var rewardedAd: RewardedAd? = null
    override val adType get() = AdType.REWARDED
    override val sdk get() = SDK.GAM

    override val ttl get() = mediationAdConfiguration.ttl

    /**
     * Null before a successful load, then the loaded ad's own ad unit id.
     */
    override var adUnit: String? = null

    fun loadAd() {
        RewardedAd.load(
            mediationAdConfiguration.context,
            mediationAdConfiguration.adUnitId,
            mediationAdConfiguration.getAdRequest(mediationAdConfiguration.adTargeting),
            object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    rewardedAd = null

                    // The Google error is not passed on; every load failure becomes code 201.
                    callback.onFailure(com.dorvador.sdk.mediation.AdError(201, "Failed to load ad"))
                }

                override fun onAdLoaded(ad: RewardedAd) {
                    adUnit = ad.adUnitId
                    rewardedAd = ad
                    ad.fullScreenContentCallback = this@GAMRewardedAd
                    // The as? cast gives null if onSuccess returns a callback of another type,
                    // which silences every later event and the reward.
                    mediationCallback =
                        callback.onSuccess(this@GAMRewardedAd) as? MediationRewardedCallback
                }
            }
        )
    }

    override fun onAdClicked() {
        mediationCallback?.onAdClicked()
        super.onAdClicked()
    }

    override fun onAdDismissedFullScreenContent() {
        // Each dismissal sends closed and then complete, in that order, whether or not a reward
        // was earned.
        mediationCallback?.onVideoClosed()
        mediationCallback?.onVideoComplete()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // A show failure goes to the load callback, not to mediationCallback, with code 202.
        callback.onFailure(com.dorvador.sdk.mediation.AdError(202, "Failed to show ad"))
        super.onAdFailedToShowFullScreenContent(adError)
    }

    override fun onAdImpression() {
        // The listener is attached only on impression, so paid events are observed only from then
        // on, and each impression replaces the earlier listener.
        rewardedAd?.onPaidEventListener = OnPaidEventListener {
            // Micros become currency units, so 1_250_000 micros gives 1.25.
            mediationCallback?.onAdRevenuePaid(
                it.valueMicros / 1_000_000.0,
                mediationAdConfiguration.adUnitId,
                SDK.GAM.name
            )
            // Logs the raw micros, the currency code and the precision type as strings under
            // AD_ECPM, and also writes the map to the local log.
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
        // If no ad is loaded, or the context is not an Activity, the chain yields null and the
        // elvis operator reports code 202. Otherwise apply returns the ad, so no failure is sent.
        rewardedAd?.takeIf { context is Activity }?.apply {
            fullScreenContentCallback = this@GAMRewardedAd
            // Only the reward amount is forwarded; the reward type from the RewardItem is dropped.
            show(context as Activity) { rewardItem ->
                mediationCallback?.onUserEarnedReward(Reward(rewardItem.amount))
            }
        } ?: callback.onFailure(com.dorvador.sdk.mediation.AdError(202, "Failed to show ad"))
    }

    override fun destroy() {
        // Only the reference is dropped, so a later showAd reports 202 and later impressions
        // attach no paid listener.
        rewardedAd = null
    }

}
