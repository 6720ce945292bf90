package com.dorvador.sdk.mediation.applovin

import android.content.Context

import com.dorvador.sdk.mediation.InitializationCompleteCallback
import com.dorvador.sdk.mediation.MediationAdConfiguration
import com.dorvador.sdk.mediation.MediationAdLoadCallback
import com.dorvador.sdk.mediation.MediationBannerAd
import com.dorvador.sdk.mediation.MediationCallback
import com.dorvador.sdk.mediation.MediationConfiguration
import com.dorvador.sdk.mediation.MediationInterstitialAd
import com.dorvador.sdk.mediation.MediationNativeAd
import com.dorvador.sdk.mediation.MediationRewardedAd
import com.dorvador.sdk.mediation.UnsupportedFormatsAdapter
import com.applovin.sdk.AppLovinSdk

/**
 * Bridges the mediation Adapter contract to AppLovin MAX. initializeSdk passes configuration.id as
 * the SDK key. Each load method builds a new per-format ad object and starts its load, and the
 * adapter keeps no state between calls. The formats MAX lacks report error code 5 at once.
 */
class AppLovinAdapter : UnsupportedFormatsAdapter("AppLovin") {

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
}
