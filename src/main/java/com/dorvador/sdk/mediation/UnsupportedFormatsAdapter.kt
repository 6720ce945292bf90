/*
 * Holds only the network name and answers every call on the caller's thread before it returns:
 * initializeSdk reports success, and each of the nine load methods passes its callback and a fixed
 * format label to one private helper that reports the failure. A subclass such as
 * AmazonDirectAdapter overrides just the formats it serves and inherits the rest, so any format it
 * does not override fails with this message instead of loading.
 */
package com.dorvador.sdk.mediation

import android.content.Context

/**
 * An adapter for a network that serves none of the formats: initialization succeeds and every
 * load reports AdError(5, "<network> sdk doesn't supports <format> ad") at once, as AdMobAdapter
 * words it. A network adapter extends it and overrides what it supports.
 */
open class UnsupportedFormatsAdapter(private val network: String) : Adapter {

    /**
     * Context and configuration are ignored and success is reported inside the call, so an adapter
     * whose network needs setup must override this, as AppLovinAdapter and LiftoffAdapter do.
     */
    override fun initializeSdk(
        context: Context,
        configuration: MediationConfiguration,
        callback: InitializationCompleteCallback,
    ) = callback.onInitializationSucceeded()

    /**
     * The star projection lets one helper serve every callback type, because only onFailure, which
     * uses neither type parameter, is called; for network "Meta" and format "app open" the message
     * reads "Meta sdk doesn't supports app open ad".
     */
    private fun unsupported(callback: MediationAdLoadCallback<*, *>, format: String) =
        callback.onFailure(AdError(5, "$network sdk doesn't supports $format ad"))

    override fun loadBannerAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationCallback>,
    ) = unsupported(callback, "banner")

    override fun loadInterstitialAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationInterstitialAd, MediationCallback>,
    ) = unsupported(callback, "interstitial")

    override fun loadRewardedAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationCallback>,
    ) = unsupported(callback, "rewarded")

    override fun loadNativeAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationNativeAd, MediationCallback>,
    ) = unsupported(callback, "native")

    /**
     * Rewarded interstitial loads the same MediationRewardedAd type as rewarded; only the label in
     * the message differs.
     */
    override fun loadRewardedInterstitialAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationCallback>,
    ) = unsupported(callback, "rewarded interstitial")

    override fun loadAppOpenAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationAppOpenAd, MediationCallback>,
    ) = unsupported(callback, "app open")

    override fun loadNativeCustomFormatAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationNativeCustomFormatAd, MediationCallback>,
    ) = unsupported(callback, "native custom")

    override fun loadUnifiedAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationUnifiedAd, MediationCallback>,
    ) = unsupported(callback, "unified")

    /**
     * Unified AOI loads a MediationAppOpenAd, like loadAppOpenAd.
     */
    override fun loadUnifiedAoiAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationAppOpenAd, MediationCallback>,
    ) = unsupported(callback, "unified AOI")
}
