/*
 * Wraps one Google Ad Manager banner as a MediationBannerAd and also acts as its AdListener.
 * loadAd creates the AdManagerAdView and starts the request, and the GAM listener methods drive
 * the rest. onAdLoaded hands the wrapper to the load callback and stores the MediationCallback it
 * returns, while onAdFailedToLoad reports an AdError instead. Later click, impression and paid
 * events go to that stored callback. eCPM starts from the configuration and may be overwritten
 * from outside.
 */
package com.dorvador.sdk.mediation.gam

import android.view.View
import androidx.annotation.Keep

import com.dorvador.sdk.mediation.AdError
import com.dorvador.sdk.mediation.AdLogger
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.EventType
import com.dorvador.sdk.mediation.MediationAdConfiguration
import com.dorvador.sdk.mediation.MediationAdLoadCallback
import com.dorvador.sdk.mediation.MediationBannerAd
import com.dorvador.sdk.mediation.MediationCallback
import com.dorvador.sdk.mediation.SDK
import com.dorvador.sdk.mediation.getBannerAdSizes
import com.dorvador.sdk.mediation.util.log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView

@Keep
class GAMBannerAd(
    private val configuration: MediationAdConfiguration,
    private val callback: MediationAdLoadCallback<MediationBannerAd, MediationCallback>
) : MediationBannerAd, AdListener() {

    private var adView: AdManagerAdView? = null
    override var adUnit: String? = null
    override val adType: AdType = AdType.BANNER
    override val sdk: SDK = SDK.GAM
    /**
     * Null until onAdLoaded, so clicks or impressions reported earlier are dropped by the safe
     * calls.
     */
    override var mediationCallback: MediationCallback? = null
    override var eCPM: Double? = configuration.eCPM
    override val ttl: Long
        get() = configuration.ttl
    override val view : View?
        get() = adView

    /**
     * Does nothing if loadAd never ran, since adView is then null.
     */
    override fun destroy() {
        adView?.destroy()
    }

    fun loadAd() {
        val adLoaderBuilder = AdLoader.Builder(configuration.context, configuration.adUnitId)

        val adSizes = getBannerAdSizes(
            configuration.adaptiveAdWidth,
            configuration.adaptiveAdHeight,
            configuration
        )
        configuration.run {
            adView = AdManagerAdView(context).also { ad ->
                ad.adUnitId = adUnitId
                // Sizes come from getBannerAdSizes using the adaptive width and height, and are
                // spread because setAdSizes takes varargs.
                ad.setAdSizes(*adSizes)
                ad.adListener = this@GAMBannerAd
            }
            adLoaderBuilder.withAdListener(this@GAMBannerAd)
            adView?.loadAd(getAdRequest(adTargeting))
        }
    }


    override fun onAdClicked() {
        super.onAdClicked()
        mediationCallback?.onAdClicked()
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        callback.onFailure(AdError(loadAdError.code, loadAdError.message))
    }

    override fun onAdImpression() {
        super.onAdImpression()
        // The paid listener is set at impression time, and a later impression sets it again,
        // replacing the earlier one. Revenue goes to the callback in currency units, so 1_250_000
        // micros becomes 1.25.
        adView?.setOnPaidEventListener { adValue ->
            mediationCallback?.onAdRevenuePaid(adValue.valueMicros / 1_000_000.0, configuration.adUnitId, SDK.GAM.name)
            // The raw micros, currency code and precision go to AdLogger as strings with an
            // AD_ECPM event.
            val values = mutableMapOf<String, String>().apply {
                put("valueMicros",adValue.valueMicros.toString())
                put("currencyCode",adValue.currencyCode)
                put("precision",adValue.precisionType.toString())
            }.toMap()
            values.toString().log("ad impression ecpm")
            AdLogger.logEvent(configuration.reqId, EventType.AD_ECPM, adType, configuration.placement.id, configuration.adUnitId, sdk, configuration = configuration, extraParams = values)
        }
        mediationCallback?.onAdImpression()
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        adUnit = adView?.adUnitId
        // The callback returned by onSuccess receives all later click, impression and revenue
        // events.
        mediationCallback = callback.onSuccess(this)
        eCPM.toString().log("eCPM ")
    }
}
