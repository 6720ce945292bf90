/*
 * Loads a single Ad Manager interstitial and adapts it to the mediation interstitial interface.
 * loadAd builds the request from the configuration's targeting and passes this object as the load
 * callback, so the result arrives in onAdLoaded or onAdFailedToLoad. On success the ad is stored,
 * and the load callback's onSuccess returns the callback that later receives click, close,
 * impression, open and revenue events, which a full-screen listener relays. showAd depends on
 * onAdLoaded having run first, because interstitialAd stays uninitialized until then.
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
import com.dorvador.sdk.mediation.MediationCallback
import com.dorvador.sdk.mediation.MediationInterstitialAd
import com.dorvador.sdk.mediation.MediationInterstitialCallback
import com.dorvador.sdk.mediation.SDK
import com.dorvador.sdk.mediation.util.log
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback

class GAMInterstitialAd(
    private val mediationAdConfiguration: MediationAdConfiguration,
    private val callback: MediationAdLoadCallback<MediationInterstitialAd, MediationCallback>
) :
    AdManagerInterstitialAdLoadCallback(), MediationInterstitialAd {

    override val adType: AdType = AdType.INTERSTITIAL
    override val sdk: SDK = SDK.GAM
    /**
     * ttl and the starting eCPM are copied once from the configuration when the object is built.
     */
    override val ttl: Long = mediationAdConfiguration.ttl
    override var eCPM: Double? = mediationAdConfiguration.eCPM

    /**
     * Stays null until onAdLoaded copies the loaded ad's unit id.
     */
    override var adUnit: String? = null
    override var mediationCallback: MediationInterstitialCallback? = null

    override fun destroy() = Unit

    /**
     * Set only in onAdLoaded; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var interstitialAd: AdManagerInterstitialAd

    fun loadAd(){
        val adRequest = mediationAdConfiguration.getAdRequest(mediationAdConfiguration.adTargeting)
        AdManagerInterstitialAd.load(mediationAdConfiguration.context, mediationAdConfiguration.adUnitId, adRequest, this)
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        // Load errors keep the Ad Manager code and message in the mediation AdError.
        callback.onFailure(AdError(loadAdError.code, loadAdError.message))
    }

    override fun onAdLoaded(ad: AdManagerInterstitialAd) {
        super.onAdLoaded(ad)
        adUnit = ad.adUnitId
        interstitialAd = ad
        // onSuccess runs before the full-screen listener below is attached. If what it returns is
        // not a MediationInterstitialCallback, the as? cast yields null and every relayed event is
        // dropped.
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
                // The paid-event listener is registered only after an impression has been
                // reported, so revenue events follow shown ads. Each later impression replaces the
                // listener.
                interstitialAd.setOnPaidEventListener { adValue ->
                    mediationCallback?.onAdRevenuePaid(adValue.valueMicros / 1_000_000.0, mediationAdConfiguration.adUnitId, SDK.GAM.name)
                    val customData = mutableMapOf("valueMicros" to adValue.valueMicros.toString(),
                        "currencyCode" to adValue.currencyCode,
                        "precision" to adValue.precisionType.toString()
                    ).toMap()
                    customData.toString().log("ad impression ecpm")
                    AdLogger.logEvent(
                        mediationAdConfiguration.reqId,
                        eventType = EventType.AD_ECPM,
                        adType = adType,
                        placementId = mediationAdConfiguration.placement.id,
                        adUnitId = mediationAdConfiguration.adUnitId,
                        sdkName = sdk,
                        configuration = mediationAdConfiguration,
                        extraParams = customData
                    )
                }
            }

            override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                // Show failures are reported through the load callback's onFailure, not through
                // mediationCallback.
                callback.onFailure(AdError(adError.code, adError.message))
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                mediationCallback?.onAdOpened()
            }
        }
    }

    override fun showAd(context: Context) {
        // Only an Activity can host the full-screen ad. Any other Context gets a failure through
        // the load callback and nothing is shown.
        if (context is Activity){
            interstitialAd.show(context)
        }
        else{
            callback.onFailure(
                AdError(
                    errorCode = 101,
                    "Activity context is required"
                )
            )
        }
    }

}
