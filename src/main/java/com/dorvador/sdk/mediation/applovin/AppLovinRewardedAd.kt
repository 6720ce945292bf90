/*
 * Loads and shows an AppLovin MAX rewarded ad and reports its lifecycle to the mediation layer.
 * loadAd must be called first, because it creates the MaxRewardedAd and registers this object as
 * its listener. onAdLoaded records the revenue and ad unit, logs them, and hands this object to
 * onSuccess. The callback that onSuccess returns then receives click, impression, revenue, reward
 * and close events. Load failures, display failures and showAd calls on an unready ad are all
 * reported through the same load callback's onFailure.
 */
package com.dorvador.sdk.mediation.applovin

import android.app.Activity
import android.content.Context
import com.dorvador.sdk.mediation.AdError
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
import com.dorvador.sdk.mediation.getFirstFewDecimalDigitsAsString
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd

class AppLovinRewardedAd(
    private val mediationAdConfiguration: MediationAdConfiguration,
    private val mediationAdLoadCallback: MediationAdLoadCallback<MediationRewardedAd, MediationCallback>,
) :
    MediationRewardedAd, MaxRewardedAdListener {
    /**
     * Holds the loaded ad's revenue and stays null until onAdLoaded runs.
     */
    override var eCPM: Double? = null
    override val ttl: Long get() {
        return mediationAdConfiguration.ttl
    }

    override val adType: AdType get() {
        return AdType.REWARDED
    }

    override var adUnit: String? = null
    override val sdk: SDK get() {
        return SDK.APPLOVIN
    }

    private var rewardedAd: MaxRewardedAd? = null
    fun loadAd() {
        // The cast to Activity throws ClassCastException for a non-Activity context.
        rewardedAd = MaxRewardedAd.getInstance(mediationAdConfiguration.adUnitId, mediationAdConfiguration.context as Activity)
        rewardedAd?.setListener(this)
        rewardedAd?.loadAd()
    }

    override var mediationCallback: MediationRewardedCallback? = null

    override fun onAdClicked(ad: MaxAd) {
        mediationCallback?.onAdClicked()
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        mediationAdLoadCallback.onFailure(AdError(error.code, error.message))
    }

    override fun onAdDisplayed(ad: MaxAd) {
        // A successful display is reported as the impression, with the ad's revenue.
        mediationCallback?.onAdImpression()
        mediationCallback?.onAdRevenuePaid(
            revenue = ad.revenue,
            adUnitId = ad.adUnitId,
            network = SDK.APPLOVIN.name
        )
    }

    override fun onAdHidden(ad: MaxAd) {
        mediationCallback?.onVideoClosed()
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        mediationAdLoadCallback.onFailure(AdError(error.code, error.message))
    }

    override fun onAdLoaded(ad: MaxAd) {
        // eCPM stores MAX's revenue value unchanged, while the logged value goes through
        // getFirstFewDecimalDigitsAsString.
        eCPM = ad.revenue
        adUnit = ad.adUnitId
        AdLogger.logEvent(
            reqId = mediationAdConfiguration.reqId,
            eventType = EventType.AD_ECPM,
            adType = adType,
            placementId = mediationAdConfiguration.placement.id,
            adUnitId = mediationAdConfiguration.adUnitId,
            sdkName = sdk,
            extraParams = mapOf("valueMicros" to getFirstFewDecimalDigitsAsString(4, ad.revenue), "currencyCode" to "USD", "precision" to ad.revenuePrecision),
            configuration = mediationAdConfiguration
        )
        // If onSuccess returns a callback that is not a MediationRewardedCallback, the safe cast
        // leaves this null and every later event is dropped.
        mediationCallback = mediationAdLoadCallback.onSuccess(this) as? MediationRewardedCallback
    }

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        // Only reward.amount is passed on.
        mediationCallback?.onUserEarnedReward(Reward(reward.amount))
    }

    override fun showAd(context: Context) {
        // This is false both before loading finishes and when loadAd was never called, because
        // rewardedAd is then null. In either case error 207 is reported instead of showing the ad.
        if (rewardedAd?.isReady == true) {
            rewardedAd?.showAd()
        } else {
            mediationAdLoadCallback.onFailure(AdError(
                207,
                "Ad was not ready to be shown",
            ))
        }
    }

    override fun destroy() {

    }
}
