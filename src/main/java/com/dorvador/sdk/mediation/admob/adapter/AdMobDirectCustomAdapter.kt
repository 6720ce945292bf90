/*
 * Acts as an AdMob custom-event adapter that routes initialization into DorvaDor and uses load
 * requests only to pass AdMob's yield group bid price to DorvaDor. Every load method follows the
 * same path. extractServerParameter parses the server parameters bundle, and DorvaDor.setCPM
 * receives the price with the ad type and SDK.ADMOB. The AdMob callback then gets a no-fill error.
 * Initialization marks DorvaDor as called from the custom adapter before starting its SDK, and
 * AdMob is told of success only from DorvaDor's completion listener.
 */
package com.dorvador.sdk.mediation.admob.adapter

import android.content.Context

import com.dorvador.sdk.mediation.DorvaDor
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.AdapterStatus
import com.dorvador.sdk.mediation.InitializationListener
import com.dorvador.sdk.mediation.SDK
import com.dorvador.sdk.mediation.util.log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VersionInfo
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAd
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper

/**
 * Each load records the yield group bid price with DorvaDor and then always reports no fill, so no
 * AdMob ad is served through this adapter.
 */
class AdMobDirectCustomAdapter : Adapter() {

    /**
     * Passed to every setCPM call so the recorded price is tagged with AdMob as its SDK.
     */
    val sdk = SDK.ADMOB

    /**
     * Parses a fixed dotted string into major, minor and micro, so "1.0.0" gives VersionInfo(1, 0,
     * 0); fewer than three parts falls back to 0.0.0.
     */
    override fun getSDKVersionInfo(): VersionInfo {
        val versionString = "1.0.0"
        val versionSplits = versionString.split("\\.".toRegex())
        return if (versionSplits.size >= 3) {
            val major = versionSplits[0].toInt()
            val minor = versionSplits[1].toInt()
            val micro = versionSplits[2].toInt()
            VersionInfo(major, minor, micro)
        } else {
            VersionInfo(0, 0, 0)
        }
    }

    override fun getVersionInfo(): VersionInfo {
        val versionString = "1.0.0.0"
        val versionSplits = versionString.split("\\.".toRegex())
        return if (versionSplits.size >= 4) {
            val major = versionSplits[0].toInt()
            val minor = versionSplits[1].toInt()
            val micro = versionSplits[2].toInt() * 100 + versionSplits[3].toInt()
            VersionInfo(major, minor, micro)
        } else {
            VersionInfo(0, 0, 0)
        }
    }

    override fun initialize(
        context: Context,
        initializationCompleteCallback: InitializationCompleteCallback,
        mediationConfigurations: List<MediationConfiguration>
    ) {
        "AdMob Direct Custom Adapter init called".log()
        // This flag is set before initializeSdk so DorvaDor knows the call comes from this adapter.
        DorvaDor.setFromCustomAdapter()
        DorvaDor.initializeSdk(context, object : InitializationListener {
            override fun onInitializationComplete(adapterStatus: List<AdapterStatus>) {
                // AdMob sees success only once DorvaDor finishes, and the adapter statuses are
                // ignored.
                initializationCompleteCallback.onInitializationSucceeded()
                "Dorvador sdk initialized".log()
            }
        })
    }

    override fun loadAppOpenAd(
        configuration: MediationAppOpenAdConfiguration,
        callback: MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback>
    ) {
        // A null result from a missing parameter or a JSON error still reaches setCPM, because the
        // safe call gives null and toString turns it into the string "null".
        val serverParameter = extractServerParameter(configuration.serverParameters)
        "load app open ad called bidPrice is ${serverParameter?.yieldGroupBidPriceRange}".log()
        DorvaDor.setCPM(serverParameter?.yieldGroupBidPriceRange.toString(), AdType.APP_OPEN, sdk)
        // The request always ends in ERROR_CODE_NO_FILL with an empty error domain, so no app open
        // ad object is ever returned to AdMob.
        callback.onFailure(AdError(AdRequest.ERROR_CODE_NO_FILL, "No Fill", ""))
    }

    override fun loadBannerAd(
        configuration: MediationBannerAdConfiguration,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
    ) {
        val serverParameter = extractServerParameter(configuration.serverParameters)
        "load banner ad called bidPrice is ${serverParameter?.yieldGroupBidPriceRange}".log()
        // Uses the same price-then-no-fill sequence as app open, tagged AdType.BANNER.
        DorvaDor.setCPM(serverParameter?.yieldGroupBidPriceRange.toString(), AdType.BANNER, sdk)
        callback.onFailure(AdError(AdRequest.ERROR_CODE_NO_FILL, "No Fill", ""))
    }

    override fun loadInterstitialAd(
        configuration: MediationInterstitialAdConfiguration,
        callback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>
    ) {
        val serverParameter = extractServerParameter(configuration.serverParameters)
        "load interstitial ad called bidPrice is ${serverParameter?.yieldGroupBidPriceRange}".log()
        // Interstitial requests record the price under AdType.INTERSTITIAL and then report no fill
        // in the same way.
        DorvaDor.setCPM(serverParameter?.yieldGroupBidPriceRange.toString(), AdType.INTERSTITIAL, sdk)
        callback.onFailure(AdError(AdRequest.ERROR_CODE_NO_FILL, "No Fill", ""))
    }

    override fun loadNativeAd(
        configuration: MediationNativeAdConfiguration,
        callback: MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback>
    ) {
        val serverParameter = extractServerParameter(configuration.serverParameters)
        "load native ad called bidPrice is ${serverParameter?.yieldGroupBidPriceRange}".log()
        // Native loads take the same no-fill path, so no UnifiedNativeAdMapper is ever produced.
        DorvaDor.setCPM(serverParameter?.yieldGroupBidPriceRange.toString(), AdType.NATIVE, sdk)
        callback.onFailure(AdError(AdRequest.ERROR_CODE_NO_FILL, "No Fill", ""))
    }

    override fun loadRewardedAd(
        configuration: MediationRewardedAdConfiguration,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
    ) {
        val serverParameter = extractServerParameter(configuration.serverParameters)
        "load rewarded ad called bidPrice is ${serverParameter?.yieldGroupBidPriceRange}".log()
        // The rewarded price is stored under AdType.REWARDED before the no-fill reply.
        DorvaDor.setCPM(serverParameter?.yieldGroupBidPriceRange.toString(), AdType.REWARDED, sdk)
        callback.onFailure(AdError(AdRequest.ERROR_CODE_NO_FILL, "No Fill", ""))
    }

    override fun loadRewardedInterstitialAd(
        configuration: MediationRewardedAdConfiguration,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
    ) {
        val serverParameter = extractServerParameter(configuration.serverParameters)
        "load rewarded inter ad called bidPrice is ${serverParameter?.yieldGroupBidPriceRange}".log()
        // Reuses the rewarded configuration and callback types and differs from loadRewardedAd
        // only in the AdType.REWARDED_INTERSTITIAL tag.
        DorvaDor.setCPM(serverParameter?.yieldGroupBidPriceRange.toString(), AdType.REWARDED_INTERSTITIAL, sdk)
        callback.onFailure(AdError(AdRequest.ERROR_CODE_NO_FILL, "No Fill", ""))
    }

    /**
     * Keys for the server parameters bundle. KEY_PARAMETER names the string that holds a JSON
     * object, and KEY_YIELD_GROUP_BID_PRICE names the field that extractServerParameter reads from
     * it.
     */
    companion object {
        const val KEY_PLACEMENT_ID = "placement_id"
        const val KEY_PARAMETER = "parameter"
        const val KEY_YIELD_GROUP_BID_PRICE = "yield_group_bid_price_range"
    }
}
