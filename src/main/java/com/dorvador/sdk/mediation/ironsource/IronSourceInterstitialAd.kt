package com.dorvador.sdk.mediation.ironsource

import android.app.Activity
import android.content.Context

import com.dorvador.sdk.mediation.AdError
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.MediationAdConfiguration
import com.dorvador.sdk.mediation.MediationAdLoadCallback
import com.dorvador.sdk.mediation.MediationCallback
import com.dorvador.sdk.mediation.MediationInterstitialAd
import com.dorvador.sdk.mediation.MediationInterstitialCallback
import com.dorvador.sdk.mediation.SDK
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener

/**
 * Listens to its own LevelPlay interstitial. Load results go to callback, and show-time events go
 * to the callback returned by onSuccess.
 */
class IronSourceInterstitialAd(
    private val configuration: MediationAdConfiguration,
    private val callback: MediationAdLoadCallback<MediationInterstitialAd, MediationCallback>,
) : MediationInterstitialAd,
    LevelPlayInterstitialAdListener {
    // Mediation callback for handling interstitial ad events
    override var mediationCallback: MediationInterstitialCallback? = null

    // LevelPlay Interstitial Ad instance
    private var interstitialAd: LevelPlayInterstitialAd? = null

    // Revenue per impression for the ad
    private var adBidPrice: Double? = null

    /**
     * Destroy the interstitial ad instance.
     */
    override fun destroy() {
        // Only drops the reference; nothing is called on the LevelPlay object.
        interstitialAd = null
    }

    override val adType: AdType
        get() = AdType.INTERSTITIAL
    override val eCPM: Double?
        get() = adBidPrice
    override val sdk: SDK
        get() = SDK.IRONSOURCE
    override val ttl: Long
        get() = configuration.ttl

    /**
     * Loads the interstitial ad.
     */
    fun loadAd() {
        // Initialize the LevelPlay interstitial ad
        interstitialAd =
            LevelPlayInterstitialAd(configuration.adUnitId).apply {
                // Set the listener for ad events
                setListener(this@IronSourceInterstitialAd)
                // Load the ad
                loadAd()
            }
    }

    /**
     * Callback when the interstitial ad is clicked.
     */
    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        // Dropped while mediationCallback is null.
        mediationCallback?.onAdClicked()
        super.onAdClicked(adInfo)
    }

    /**
     * Callback when the interstitial ad is closed.
     */
    override fun onAdClosed(adInfo: LevelPlayAdInfo) {
        mediationCallback?.onAdClosed()
        super.onAdClosed(adInfo)
    }

    /**
     * Callback when displaying the ad fails.
     */
    override fun onAdDisplayFailed(
        error: LevelPlayAdError,
        adInfo: LevelPlayAdInfo,
    ) {
        callback.onFailure(AdError(error.errorCode, error.errorMessage))
        super.onAdDisplayFailed(error, adInfo)
    }

    /**
     * Callback when the interstitial ad is displayed.
     */
    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
        mediationCallback?.onAdImpression()
    }

    /**
     * Callback when the interstitial ad fails to load.
     */
    override fun onAdLoadFailed(error: LevelPlayAdError) {
        // Reported through the load callback; show-time callbacks are not involved.
        callback.onFailure(
            AdError(
                errorCode = error.errorCode,
                errorMessage = error.errorMessage,
            ),
        )
    }

    /**
     * Callback when the interstitial ad is successfully loaded.
     */
    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
        adBidPrice = adInfo.revenue
        // Safe cast: if onSuccess returns a callback of another type, mediationCallback stays null
        // and click, close and impression events are dropped.
        mediationCallback =
            callback.onSuccess(this) as? MediationInterstitialCallback
    }

    /**
     * Show the loaded interstitial ad.
     */
    override fun showAd(context: Context) {
        // Ensure the context is an Activity
        if (context !is Activity) {
            // The error goes through the load callback's onFailure with code 101, even though
            // loading has already finished.
            callback.onFailure(
                AdError(
                    101,
                    "Activity context is required",
                ),
            )
            // Nothing is shown without an Activity.
            return
        }

        // Check if the ad is ready and show it
        interstitialAd?.let {
            // If the ad is not ready, or loadAd never ran, the call returns silently with no
            // callback.
            if (it.isAdReady) {
                it.showAd(context)
            }
        }
    }
}
