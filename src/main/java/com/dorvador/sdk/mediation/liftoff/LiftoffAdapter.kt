package com.dorvador.sdk.mediation.liftoff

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
import com.vungle.ads.InitializationListener
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError

/**
 * Bridges the mediation Adapter contract to Liftoff (Vungle). Interstitial and native loads build a
 * new ad object each time; with header bidding they pass it a Vungle bidding token, so the ad asks
 * LiftoffApiService for a bid first. The other formats report error code 5 at once.
 */
class LiftoffAdapter : Adapter {

    override fun initializeSdk(
        context: Context,
        configuration: MediationConfiguration,
        callback: InitializationCompleteCallback,
    ) {
        // configuration.id is the Liftoff app id.
        VungleAds.init(
            context,
            configuration.id,
            object : InitializationListener {
                override fun onSuccess() {
                    callback.onInitializationSucceeded()
                }

                override fun onError(vungleError: VungleError) {
                    callback.onInitializationFailed(vungleError.errorMessage)
                }
            },
        )
    }

    /**
     * The bidding token is fetched only for header bidding; a null token makes the ad load itself.
     */
    private fun bidToken(configuration: MediationAdConfiguration): String? =
        if (configuration.isHeadersBinding) VungleAds.getBiddingToken(configuration.context) else null

    override fun loadInterstitialAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationInterstitialAd, MediationCallback>,
    ) = LiftoffInterstitialAd(configuration, callback).loadAd(bidToken(configuration))

    override fun loadNativeAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationNativeAd, MediationCallback>,
    ) = LiftoffNativeAd(configuration, callback).loadAd(bidToken(configuration))

    override fun loadBannerAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationCallback>,
    ) = callback.onFailure(AdError(5, "Liftoff sdk doesn't supports banner ad"))

    override fun loadRewardedAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationCallback>,
    ) = callback.onFailure(AdError(5, "Liftoff sdk doesn't supports rewarded ad"))

    override fun loadRewardedInterstitialAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationCallback>,
    ) = callback.onFailure(AdError(5, "Liftoff sdk doesn't supports rewarded interstitial ad"))

    override fun loadAppOpenAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationAppOpenAd, MediationCallback>,
    ) = callback.onFailure(AdError(5, "Liftoff sdk doesn't supports app open ad"))

    override fun loadNativeCustomFormatAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationNativeCustomFormatAd, MediationCallback>,
    ) = callback.onFailure(AdError(5, "Liftoff sdk doesn't supports native custom ad"))

    override fun loadUnifiedAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationUnifiedAd, MediationCallback>,
    ) = callback.onFailure(AdError(5, "Liftoff sdk doesn't supports unified ad"))

    override fun loadUnifiedAoiAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationAppOpenAd, MediationCallback>,
    ) = callback.onFailure(AdError(5, "Liftoff sdk doesn't supports unified AOI ad"))
}
