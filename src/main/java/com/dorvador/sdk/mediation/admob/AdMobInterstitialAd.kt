/*
 * Adapts a Google Mobile Ads interstitial to the MediationInterstitialAd contract, and this object
 * also serves as the InterstitialAdLoadCallback for its own load. On success, the ad is stored and
 * handed to the mediation layer through callback.onSuccess. A full-screen callback is then
 * attached that forwards click, close, impression, open and revenue events to mediationCallback.
 * Load failures, failures to show and a non-Activity context in showAd all go to the load
 * callback's onFailure rather than to mediationCallback. showAd depends on onAdLoaded having run
 * first.
 */
package com.dorvador.sdk.mediation.admob

import android.app.Activity
import android.content.Context
import com.dorvador.sdk.mediation.AdError
import com.dorvador.sdk.mediation.AdLogger
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.EventType
import com.dorvador.sdk.mediation.MediationAdConfiguration
import com.dorvador.sdk.mediation.MediationAdLoadCallback
import com.dorvador.sdk.mediation.MediationCallback
import com.dorvador.sdk.mediation.MediationInterstitialAd
import com.dorvador.sdk.mediation.MediationInterstitialCallback
import com.dorvador.sdk.mediation.SDK
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

internal class AdMobInterstitialAd(
    private val mediationAdConfiguration: MediationAdConfiguration,
    private val callback: MediationAdLoadCallback<MediationInterstitialAd, MediationCallback>
) :
    InterstitialAdLoadCallback(), MediationInterstitialAd {
    /**
     * Assigned only in onAdLoaded. Reading it earlier throws UninitializedPropertyAccessException,
     * so showAd must follow a successful load.
     */
    private lateinit var interstitialAd: InterstitialAd
    override val adType: AdType
        get() = AdType.INTERSTITIAL
    override val adUnit: String
        get() = mediationAdConfiguration.adUnitId
    override val sdk: SDK
        get() = SDK.ADMOB
    /**
     * Null if callback.onSuccess returns something other than a MediationInterstitialCallback;
     * every forwarded event is then dropped.
     */
    override var mediationCallback: MediationInterstitialCallback? = null
    override val ttl: Long = mediationAdConfiguration.ttl
    override var eCPM: Double? = mediationAdConfiguration.eCPM
    override fun destroy() = Unit
    fun loadAd() {
        // Runs asynchronously. The outcome comes back through onAdLoaded or onAdFailedToLoad on
        // this object.
        InterstitialAd.load(
            mediationAdConfiguration.context,
            mediationAdConfiguration.adUnitId,
            AdRequest.Builder().build(), this
        )
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        callback.onFailure(AdError(loadAdError.code, loadAdError.message))
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        super.onAdLoaded(ad)
        interstitialAd = ad
        // Assigned before the full-screen callback is attached. That callback reads
        // mediationCallback when each event fires, so it sees the value set here.
        mediationCallback = callback.onSuccess(this) as? MediationInterstitialCallback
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
                // The revenue listener is attached on each impression and replaces any earlier
                // one. valueMicros of 3_000_000 is forwarded as 3.0, while the AD_ECPM log keeps
                // the raw micros, currency code and precision as strings.
                interstitialAd.setOnPaidEventListener {
                    mediationCallback?.onAdRevenuePaid(it.valueMicros / 1_000_000.0,mediationAdConfiguration.adUnitId,SDK.ADMOB.name)
                    AdLogger.logEvent(
                        reqId = mediationAdConfiguration.reqId,
                        eventType = EventType.AD_ECPM,
                        adType = adType,
                        placementId = mediationAdConfiguration.placement.id,
                        adUnitId = mediationAdConfiguration.adUnitId,
                        sdkName = sdk,
                        configuration = mediationAdConfiguration,
                        extraParams = mapOf(
                            "valueMicros" to it.valueMicros.toString(),
                            "currencyCode" to it.currencyCode,
                            "precision" to it.precisionType.toString(),
                        )
                    )
                }
            }

            override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                // A failure to show is reported through the load callback, not through
                // mediationCallback, so the mediation layer receives it as a failure of this ad.
                callback.onFailure(AdError(adError.code, adError.message))
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                // Opening is reported when the SDK confirms the ad is on screen, not when show is
                // called.
                mediationCallback?.onAdOpened()
            }
        }
    }

    override fun showAd(context: Context) {
        if (context is Activity) {
            interstitialAd.show(context)
        }else {
            // Showing needs an Activity. Any other context is reported as error code 101, and the
            // loaded ad is kept.
            callback.onFailure(AdError(101, "Activity context is required"))
        }
    }
}
