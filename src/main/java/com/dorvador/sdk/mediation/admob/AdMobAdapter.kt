/*
 * Connects the mediation layer to the Google Mobile Ads SDK. It initializes MobileAds unless the
 * configuration came from a custom adapter, and it answers each load request by building a
 * format-specific AdMob wrapper and starting its load. The latest wrapper of each format is kept
 * in a field so setAdeCPM can push a price to it after loading. Native custom format and unified
 * requests fail at once with an AdError.
 */
package com.dorvador.sdk.mediation.admob

import android.content.Context
import com.dorvador.sdk.mediation.AdError
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.Adapter
import com.dorvador.sdk.mediation.InitializationCompleteCallback
import com.dorvador.sdk.mediation.MediationAdConfiguration
import com.dorvador.sdk.mediation.MediationAdLoadCallback
import com.dorvador.sdk.mediation.MediationAppOpenAd
import com.dorvador.sdk.mediation.MediationBannerAd
import com.dorvador.sdk.mediation.MediationCallback
import com.dorvador.sdk.mediation.MediationConfiguration
import com.dorvador.sdk.mediation.MediationInterstitialAd
import com.dorvador.sdk.mediation.MediationNativeAd
import com.dorvador.sdk.mediation.MediationNativeCustomFormatAd
import com.dorvador.sdk.mediation.MediationRewardedAd
import com.dorvador.sdk.mediation.MediationUnifiedAd
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AdMobAdapter : Adapter {

    /**
     * Each format has one slot, null until the first load of that format and overwritten by each
     * later load. setAdeCPM reaches only these references.
     */
    private var appOpenAd: AdMobAppOpenAd? = null
    private var nativeAd: AdMobNativeAdLoader? = null
    private var bannerAd: AdMobBannerAd? = null
    private var rewardedAd: AdMobRewardedAd? = null
    private var interstitialAd: AdMobInterstitialAd? = null
    private var rewardedInterstitialAd: AdMobRewardedInterstitialAd? = null

    override fun initializeSdk(
        context: Context,
        configuration: MediationConfiguration,
        callback: InitializationCompleteCallback
    ) {
        // A custom-adapter configuration skips MobileAds.initialize and reports success
        // synchronously on the caller's thread.
        if (configuration.fromCustomAdapter) {
            callback.onInitializationSucceeded()
        } else {
            // Initialization runs in a new, unscoped IO coroutine that nothing here cancels.
            // Success is reported whenever the completion listener fires, whatever status that
            // listener carries.
            CoroutineScope(Dispatchers.IO).launch {
                MobileAds.initialize(context) {
                    callback.onInitializationSucceeded()
                }
            }
        }
    }

    fun setAdeCPM(eCPM: Double, adType: AdType) {
        // The price reaches only the wrapper from the latest load of that type. Before any load,
        // the safe call makes it a no-op, and other AdType values are ignored. A new load starts a
        // fresh wrapper that does not receive this value.
        when (adType) {
            AdType.BANNER -> bannerAd?.eCPM = eCPM
            AdType.INTERSTITIAL -> interstitialAd?.eCPM = eCPM
            AdType.REWARDED -> rewardedAd?.eCPM = eCPM
            AdType.REWARDED_INTERSTITIAL -> rewardedInterstitialAd?.eCPM = eCPM
            AdType.NATIVE -> nativeAd?.eCPM = eCPM
            AdType.APP_OPEN -> appOpenAd?.eCPM = eCPM
            else -> {}
        }
    }

    override fun loadAppOpenAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationAppOpenAd, MediationCallback>
    ) {
        // Each load builds a new ad object and keeps it, so setAdeCPM reaches the latest one.
        appOpenAd = AdMobAppOpenAd(configuration, callback).also { it.loadAd() }
    }

    override fun loadBannerAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationCallback>
    ) {
        bannerAd = AdMobBannerAd(configuration, callback).also { it.loadAd() }
    }

    override fun loadInterstitialAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationInterstitialAd, MediationCallback>
    ) {
        interstitialAd = AdMobInterstitialAd(configuration, callback).also { it.loadAd() }
    }

    override fun loadNativeAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationNativeAd, MediationCallback>
    ) {
        // Native differs from the other formats: the loader is built without arguments and gets
        // the configuration and callback through loadNativeAd.
        nativeAd = AdMobNativeAdLoader().also { it.loadNativeAd(configuration, callback) }
    }

    override fun loadNativeCustomFormatAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationNativeCustomFormatAd, MediationCallback>
    ) {
        // Fails synchronously without contacting AdMob and leaves every stored wrapper unchanged.
        callback.onFailure(AdError(5, "AdMob sdk doesn't supports native custom ad"))
    }

    override fun loadRewardedAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationCallback>
    ) {
        rewardedAd = AdMobRewardedAd(configuration, callback).also { it.loadAd() }
    }

    override fun loadRewardedInterstitialAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationCallback>
    ) {
        // Shares the rewarded callback type with loadRewardedAd but keeps its own slot, so
        // setAdeCPM can tell REWARDED_INTERSTITIAL from REWARDED.
        rewardedInterstitialAd = AdMobRewardedInterstitialAd(configuration, callback).also { it.loadAd() }
    }

    override fun loadUnifiedAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationUnifiedAd, MediationCallback>
    ) {
        callback.onFailure(AdError(5, "AdMob sdk doesn't supports unified ad"))
    }
}
