package com.dorvador.sdk.mediation.applovin

import android.content.Context

import com.dorvador.sdk.mediation.AdError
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
import com.applovin.sdk.AppLovinSdk

/**
 * Bridges the mediation Adapter contract to AppLovin MAX. initializeSdk passes configuration.id as
 * the SDK key. Each load method builds a new per-format ad object and starts its load, and the
 * adapter keeps no state between calls. The formats MAX lacks report error code 5 at once.
 */
class AppLovinAdapter : Adapter {

    /**
     * Initializes the AppLovin SDK; success is reported once the SDK calls back.
     */
    override fun initializeSdk(
        context: Context,
        configuration: MediationConfiguration,
        callback: InitializationCompleteCallback,
    ) {
        AppLovinSdk.getInstance(configuration.id, context).initializeSdk {
            callback.onInitializationSucceeded()
        }
    }

    override fun loadBannerAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationCallback>,
    ) = AppLovinBannerAd(configuration, callback).loadAd()

    override fun loadInterstitialAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationInterstitialAd, MediationCallback>,
    ) = AppLovinInterstitialAd(configuration, callback).loadAd()

    override fun loadRewardedAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationCallback>,
    ) = AppLovinRewardedAd(configuration, callback).loadAd()

    /**
     * Native ads go through a loader that takes the configuration and callback per call.
     */
    override fun loadNativeAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationNativeAd, MediationCallback>,
    ) = AppLovinNativeAdLoader().loadNativeAd(configuration, callback)

    override fun loadRewardedInterstitialAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationCallback>,
    ) = callback.onFailure(AdError(5, "AppLovin sdk doesn't supports rewarded interstitial ad"))

    override fun loadAppOpenAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationAppOpenAd, MediationCallback>,
    ) = callback.onFailure(AdError(5, "AppLovin sdk doesn't supports app open ad"))

    override fun loadNativeCustomFormatAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationNativeCustomFormatAd, MediationCallback>,
    ) = callback.onFailure(AdError(5, "AppLovin sdk doesn't supports native custom ad"))

    override fun loadUnifiedAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationUnifiedAd, MediationCallback>,
    ) = callback.onFailure(AdError(5, "AppLovin sdk doesn't supports unified ad"))

    override fun loadUnifiedAoiAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationAppOpenAd, MediationCallback>,
    ) = callback.onFailure(AdError(5, "AppLovin sdk doesn't supports unified AOI ad"))
}
