package com.dorvador.sdk.mediation.ironsource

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
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayConfiguration
import com.unity3d.mediation.LevelPlayInitError
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.LevelPlayInitRequest

/**
 * Bridges the mediation Adapter contract to LevelPlay. initializeSdk passes configuration.id to
 * the init request and registers all four formats as legacy formats. Each load method builds a new
 * per-format ad object and starts its load, and the adapter keeps no state between calls. The
 * formats LevelPlay lacks report error code 5 at once.
 */
class IronSourceAdapter : UnsupportedFormatsAdapter("IronSource") {

    /**
     * Initializes the IronSource SDK with the provided configuration and callback.
     *
     * @param context the context used for initializing the SDK
     * @param configuration the mediation configuration containing SDK settings and parameters
     * @param callback the callback to notify success or failure of the initialization process
     */
    override fun initializeSdk(
        context: Context,
        configuration: MediationConfiguration,
        callback: InitializationCompleteCallback,
    ) {
        // Define the ad formats supported by the IronSource SDK
        val adFormatList =
            listOf(
                LevelPlay.AdFormat.INTERSTITIAL,
                LevelPlay.AdFormat.REWARDED,
                LevelPlay.AdFormat.BANNER,
                LevelPlay.AdFormat.NATIVE_AD
            )

        // Initialize the IronSource SDK with the provided configuration and ad formats
        LevelPlay.init(
            context,
            LevelPlayInitRequest
                .Builder(
                    configuration.id,
                ).withLegacyAdFormats(adFormatList)
                .build(),
            object : LevelPlayInitListener {
                /**
                 * Called when the SDK initialization is successful.
                 *
                 * @param configuration the IronSource configuration details
                 */
                override fun onInitSuccess(configuration: LevelPlayConfiguration) {
                    // Success is reported without inspecting the returned LevelPlayConfiguration.
                    callback.onInitializationSucceeded()
                }

                /**
                 * Called when the SDK initialization fails.
                 *
                 * @param error the error details returned by IronSource
                 */
                override fun onInitFailed(error: LevelPlayInitError) {
                    // Only the error message is forwarded; the LevelPlay error code is not passed
                    // to the callback.
                    callback.onInitializationFailed(error.errorMessage)
                }
            },
        )
    }

    /**
     * Loads a banner ad.
     *
     * @param configuration Contains required data for loading an ad.
     * @param callback To send back ad load results.
     */
    override fun loadBannerAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationCallback>,
    ) = IronSourceBannerAd(configuration, callback).loadAd()

    /**
     * Loads an interstitial ad.
     *
     * @param configuration Contains required data for loading an ad.
     * @param callback To send back ad load results.
     */
    override fun loadInterstitialAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationInterstitialAd, MediationCallback>,
    ) = IronSourceInterstitialAd(configuration, callback).loadAd()

    /**
     * Loads a native ad.
     *
     * @param configuration Contains required data for loading an ad.
     * @param callback To send back ad load results.
     */
    override fun loadNativeAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationNativeAd, MediationCallback>,
    ) = IronSourceNativeAd(configuration, callback).loadAd()

    /**
     * Loads a rewarded ad.
     *
     * @param configuration Contains required data for loading an ad.
     * @param callback To send back ad load results.
     */
    override fun loadRewardedAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationCallback>,
    ) = IronSourceRewardedAd(configuration, callback).loadAd()
}
