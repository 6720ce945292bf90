package com.dorvador.sdk.mediation.liftoff

import android.content.Context

import com.dorvador.sdk.mediation.InitializationCompleteCallback
import com.dorvador.sdk.mediation.MediationAdConfiguration
import com.dorvador.sdk.mediation.MediationAdLoadCallback
import com.dorvador.sdk.mediation.MediationCallback
import com.dorvador.sdk.mediation.MediationConfiguration
import com.dorvador.sdk.mediation.MediationInterstitialAd
import com.dorvador.sdk.mediation.MediationNativeAd
import com.dorvador.sdk.mediation.UnsupportedFormatsAdapter
import com.vungle.ads.InitializationListener
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError

/**
 * Bridges the mediation Adapter contract to Liftoff (Vungle). Interstitial and native loads build a
 * new ad object each time; with header bidding they pass it a Vungle bidding token, so the ad asks
 * LiftoffApiService for a bid first. The other formats report error code 5 at once.
 */
class LiftoffAdapter : UnsupportedFormatsAdapter("Liftoff") {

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
        if (configuration.isHeaderBidding) VungleAds.getBiddingToken(configuration.context) else null

    override fun loadInterstitialAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationInterstitialAd, MediationCallback>,
    ) = LiftoffInterstitialAd(configuration, callback).loadAd(bidToken(configuration))

    override fun loadNativeAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationNativeAd, MediationCallback>,
    ) = LiftoffNativeAd(configuration, callback).loadAd(bidToken(configuration))
}
