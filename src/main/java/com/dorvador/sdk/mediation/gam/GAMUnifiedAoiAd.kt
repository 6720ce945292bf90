/*
 * Wraps a Google Ad Manager interstitial so the mediation layer can handle it as a unified
 * app-open ad. loadAd passes this object to the SDK as its load listener. On success, onAdLoaded
 * keeps the ad, hands this object to callback.onSuccess and uses the returned callback as the
 * event sink. It then attaches a full-screen listener that forwards clicks, opens, closes,
 * impressions and show failures to that sink. showAd is valid only after onAdLoaded has run.
 */
package com.dorvador.sdk.mediation.gam

import android.app.Activity
import android.content.Context

import com.dorvador.sdk.mediation.AdError
import com.dorvador.sdk.mediation.AdLogger
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.EventType
import com.dorvador.sdk.mediation.MediationAdConfiguration
import com.dorvador.sdk.mediation.MediationAdLoadCallback
import com.dorvador.sdk.mediation.MediationAppOpenAd
import com.dorvador.sdk.mediation.MediationAppOpenCallback
import com.dorvador.sdk.mediation.MediationCallback
import com.dorvador.sdk.mediation.SDK
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback

/**
 * One instance is both the SDK load listener and the mediation ad object, so the same object is
 * passed to the SDK and to callback.onSuccess.
 */
class GAMUnifiedAoiAd(
    private val mediationAdConfiguration: MediationAdConfiguration,
    private val callback: MediationAdLoadCallback<MediationAppOpenAd, MediationCallback>
) : AdManagerInterstitialAdLoadCallback(), MediationAppOpenAd {
    override var mediationCallback: MediationAppOpenCallback? = null
    override val adType: AdType = AdType.UNIFIED_AOI
    override val sdk: SDK = SDK.GAM
    override val ttl: Long = mediationAdConfiguration.ttl
    override val eCPM: Double? = mediationAdConfiguration.eCPM
    /**
     * Assigned only in onAdLoaded; reading it earlier, for example through showAd, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var interstitialAd: AdManagerInterstitialAd
    override fun destroy() {
        // no-op
    }

    fun loadAd() {
        // The request is built from the configuration's targeting, so each load uses whatever
        // targeting the configuration holds at that moment.
        val adRequest = mediationAdConfiguration.getAdRequest(mediationAdConfiguration.adTargeting)
        AdManagerInterstitialAd.load(mediationAdConfiguration.context, mediationAdConfiguration.adUnitId, adRequest, this)
    }
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        // Load errors go to the load callback with the SDK's own code and message;
        // mediationCallback stays null because onSuccess is never reached.
        callback.onFailure(AdError(loadAdError.code, loadAdError.message))
    }

    override fun onAdLoaded(loadedAd: AdManagerInterstitialAd) {
        super.onAdLoaded(loadedAd)
        interstitialAd = loadedAd
        // If onSuccess returns something that is not a MediationAppOpenCallback, the safe cast
        // yields null and every forwarded event below is dropped.
        mediationCallback = callback.onSuccess(this) as? MediationAppOpenCallback
        interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                super.onAdClicked()
                mediationCallback?.onAdClicked()
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                mediationCallback?.onAdClosed()
            }

            override fun onAdImpression() {
                super.onAdImpression()
                mediationCallback?.onAdImpression()
                // A new paid listener is set on every impression, replacing any earlier one on
                // this ad; revenue is logged as raw micros, e.g. 1250000 for 1.25 in the reported
                // currency.
                interstitialAd.setOnPaidEventListener { adValue ->
                    AdLogger.logEvent(
                        reqId = mediationAdConfiguration.reqId,
                        eventType = EventType.AD_ECPM,
                        adType = adType,
                        placementId = mediationAdConfiguration.placement.id,
                        adUnitId = mediationAdConfiguration.adUnitId,
                        sdkName = sdk,
                        configuration = mediationAdConfiguration,
                        extraParams = mapOf(
                            "valueMicros" to adValue.valueMicros.toString(),
                            "currencyCode" to adValue.currencyCode,
                            "precision" to adValue.precisionType.toString()
                        )
                    )
                }
            }

            override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                mediationCallback?.onFailure(AdError(adError.code, adError.message))
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                mediationCallback?.onAdOpened()
            }
        }
    }

    /**
     * A non-Activity context reports code 101 through the load callback, not mediationCallback,
     * even though loading already succeeded.
     */
    override fun showAd(context: Context) {
        if (context is Activity) {
            interstitialAd.show(context)
        }
        else{
            callback.onFailure(AdError(
                101,
                "Activity context is required"
            ))
        }
    }

}
