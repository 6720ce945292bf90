/*
 * Bridges the mediation layer's Adapter contract to Google Ad Manager. initializeSdk starts the
 * Mobile Ads SDK unless the configuration says that is not needed. Each load method builds a GAM
 * wrapper for one format, starts its load and keeps it in a per-format field. The wrappers report
 * results straight to the callback they were given, and the adapter keeps them only so setAdeCPM
 * can later overwrite their eCPM. Each load replaces that field's previous wrapper, so an eCPM
 * update reaches only the most recent ad of that format.
 */
package com.dorvador.sdk.mediation.gam

import android.content.Context
import androidx.annotation.Keep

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
import com.dorvador.sdk.mediation.util.log
import com.google.android.gms.ads.MobileAds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Keep
class GAMAdapter : Adapter {

    /**
     * Holds the latest wrapper for each format, written by the matching load call and read only by
     * setAdeCPM; each stays null until its format has been loaded once.
     */
    private var bannerAd : GAMBannerAd? = null
    private var interstitialAd : GAMInterstitialAd? = null
    private var rewardedAd : GAMRewardedAd? = null
    private var appOpenAd : GamAppOpenAd? = null
    /**
     * Shared by loadNativeAd and loadNativeCustomFormatAd, so for NATIVE, setAdeCPM updates
     * whichever of the two ran last.
     */
    private var nativeAd : GAMNativeAdLoader? = null
    private var unifiedAd : GAMUnifiedAdLoader? = null
    private var rewardedInterstitialAd : GAMRewardedInterstitialAd? = null


    override fun initializeSdk(
        context: Context,
        configuration: MediationConfiguration,
        callback: InitializationCompleteCallback
    ) {
        // isInitialized is nullable, so null counts as not initialized. In either skip case,
        // success is reported at once and the current per-adapter states are only logged.
        if(configuration.isInitialized == true || configuration.fromCustomAdapter) {
            callback.onInitializationSucceeded()
            // Can return null when the SDK has not finished initializing, hence the safe calls.
            val initializationStatus = MobileAds.getInitializationStatus()
            initializationStatus?.adapterStatusMap?.run {
                entries.forEach { it.value.initializationState.name.log(it.key) }
            }
        } else
            CoroutineScope(Dispatchers.IO)
                .launch {
                    // launch returns at once, so initializeSdk returns before the SDK is ready.
                    // Success is reported only from the completion listener, after which each
                    // adapter's state is logged under its map key.
                    MobileAds.initialize(context) {
                        callback.onInitializationSucceeded()
                        val initializationStatus = MobileAds.getInitializationStatus()
                        initializationStatus?.adapterStatusMap?.run {
                            entries.forEach { it.value.initializationState.name.log(it.key) }
                        }
                    }
                }
    }

    override fun loadBannerAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationCallback>
    ) {
        bannerAd = GAMBannerAd(configuration, callback).also { it.loadAd() }
    }

    override fun loadInterstitialAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationInterstitialAd, MediationCallback>
    ) {
        interstitialAd = GAMInterstitialAd(configuration, callback).also { it.loadAd() }
    }

    override fun loadRewardedAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationCallback>
    ) {
        rewardedAd = GAMRewardedAd(configuration, callback).also { it.loadAd() }
    }

    override fun loadRewardedInterstitialAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationCallback>
    ) {
        rewardedInterstitialAd = GAMRewardedInterstitialAd(configuration, callback).also { it.loadAd() }
    }

    override fun loadAppOpenAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationAppOpenAd, MediationCallback>
    ) {
        super.loadAppOpenAd(configuration, callback)
        appOpenAd = GamAppOpenAd(configuration, callback).also { it.loadAd() }
    }


    override fun loadNativeAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationNativeAd, MediationCallback>
    ) {
        // Unlike the other formats, this loader gets the configuration and callback in each load
        // call rather than in its constructor.
        nativeAd = GAMNativeAdLoader().also { it.loadNativeAd(configuration, callback) }
    }

    override fun loadNativeCustomFormatAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationNativeCustomFormatAd, MediationCallback>
    ) {
        super.loadNativeCustomFormatAd(configuration, callback)
        nativeAd = GAMNativeAdLoader().also { it.loadNativeCustomFormatAd(configuration, callback) }
    }

    override fun loadUnifiedAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationUnifiedAd, MediationCallback>,
    ) {
        super.loadUnifiedAd(configuration, callback)
        unifiedAd = GAMUnifiedAdLoader(configuration, callback).also { it.loadUnifiedAd() }
    }

    override fun loadUnifiedAoiAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationAppOpenAd, MediationCallback>
    ) {
        super.loadUnifiedAoiAd(configuration, callback)
        // No reference is kept, so setAdeCPM cannot reach this ad.
        GAMUnifiedAoiAd(configuration, callback).loadAd()
    }

    /**
     * Overwrites eCPM on the stored wrapper for the given format. A wrapper not yet created is
     * skipped by the safe call, and types without a branch do nothing. BANNER and NATIVE also
     * update unifiedAd, so setAdeCPM(2.5, AdType.NATIVE) sets 2.5 on both nativeAd and unifiedAd
     * when they exist.
     */
    fun setAdeCPM(eCPM: Double, adType: AdType) {
        when(adType) {
            AdType.BANNER -> {
                bannerAd?.eCPM = eCPM
                unifiedAd?.eCPM = eCPM
            }
            AdType.NATIVE -> {
                nativeAd?.eCPM = eCPM
                unifiedAd?.eCPM = eCPM
            }
            AdType.INTERSTITIAL -> {
                interstitialAd?.eCPM = eCPM
            }
            AdType.REWARDED -> {
                rewardedAd?.eCPM = eCPM
            }
            AdType.REWARDED_INTERSTITIAL -> {
                rewardedInterstitialAd?.eCPM = eCPM
            }
            AdType.APP_OPEN -> {
                appOpenAd?.eCPM = eCPM
            }
            else -> Unit
        }
    }

}
