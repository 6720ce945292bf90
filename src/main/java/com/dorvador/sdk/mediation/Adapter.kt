/*
 * Declares what the manager calls on one network: initializeSdk at each initialization, then one
 * load per waterfall entry, chosen by that entry's ad type. A load answers with onSuccess, whose
 * return value is the receiver for the shown ad's events, or with onFailure, which moves the
 * waterfall to the next entry.
 */
package com.dorvador.sdk.mediation

import android.content.Context

/**
 * One network's adapter. The formats below the four core loads do nothing unless the network
 * overrides them.
 */
interface Adapter {
    /**
     * Must answer the callback, with success or failure, or the manager's initialization listener
     * never fires.
     */
    fun initializeSdk(
        context: Context,
        configuration: MediationConfiguration,
        callback: InitializationCompleteCallback
    )

    fun loadBannerAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationCallback>
    )

    fun loadInterstitialAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationInterstitialAd, MediationCallback>
    )

    fun loadRewardedAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationCallback>
    )

    fun loadNativeAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationNativeAd, MediationCallback>
    )

    /**
     * These empty defaults call neither onSuccess nor onFailure, so a network that doesn't
     * override them gives no answer for that format.
     */
    fun loadRewardedInterstitialAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationCallback>
    ) {
    }

    fun loadAppOpenAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationAppOpenAd, MediationCallback>
    ) {
    }

    fun loadNativeCustomFormatAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationNativeCustomFormatAd, MediationCallback>
    ) {
    }

    fun loadUnifiedAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationUnifiedAd, MediationCallback>
    ) {
    }

    fun loadUnifiedAoiAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationAppOpenAd, MediationCallback>
    ) {
    }
}
