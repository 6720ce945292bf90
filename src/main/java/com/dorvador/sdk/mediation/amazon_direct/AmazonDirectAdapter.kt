package com.dorvador.sdk.mediation.amazon_direct

import android.content.Context

import com.dorvador.sdk.mediation.InitializationCompleteCallback
import com.dorvador.sdk.mediation.MediationAdConfiguration
import com.dorvador.sdk.mediation.MediationAdLoadCallback
import com.dorvador.sdk.mediation.MediationCallback
import com.dorvador.sdk.mediation.MediationConfiguration
import com.dorvador.sdk.mediation.MediationRewardedAd
import com.dorvador.sdk.mediation.UnsupportedFormatsAdapter
import com.amazon.device.ads.AdRegistration

/**
 * Bridges the mediation Adapter contract to Amazon APS for rewarded ads only. initializeSdk
 * registers configuration.id as the APS app key; each rewarded load builds a new
 * AmazonDirectRewardedAd. The other formats report error code 5 at once.
 */
class AmazonDirectAdapter : UnsupportedFormatsAdapter("Amazon") {

    override fun initializeSdk(
        context: Context,
        configuration: MediationConfiguration,
        callback: InitializationCompleteCallback,
    ) {
        // APS registration answers nothing, so success is reported right after it.
        AdRegistration.getInstance(configuration.id, context)
        callback.onInitializationSucceeded()
    }

    override fun loadRewardedAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationCallback>,
    ) = AmazonDirectRewardedAd(configuration, callback).loadAd()
}
