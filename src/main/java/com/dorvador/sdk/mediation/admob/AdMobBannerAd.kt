/*
 * Wraps a Google Ad Manager banner view so the mediation layer can load, display and track it as a
 * MediationBannerAd. loadAd builds an AdManagerAdView sized by getBannerAdSizes and registers this
 * object as its listener, so load results, clicks and impressions return through the AdListener
 * overrides below. A successful load hands this object to callback.onSuccess, whose return value
 * becomes mediationCallback; a failed load reports an AdError instead. After an impression, each
 * paid event is both forwarded as revenue and logged as an AD_ECPM event.
 */
package com.dorvador.sdk.mediation.admob

import android.view.View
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
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

internal class AdMobBannerAd(
    private val configuration: MediationAdConfiguration,
    private val callback: MediationAdLoadCallback<MediationBannerAd, MediationCallback>
) : AdListener(), MediationBannerAd {

    /**
     * Created anew by each loadAd call. view exposes it to the host for layout, and destroy
     * releases it.
     */
    private var adView: AdManagerAdView? = null
    /**
     * Stays null until onAdLoaded, so clicks or impressions that arrive before then are not
     * forwarded.
     */
    override var mediationCallback: MediationCallback? = null

    override val adType: AdType
        get() = AdType.BANNER
    override val adUnit: String
        get() = configuration.adUnitId
    override val sdk: SDK
        get() = SDK.ADMOB
    override val ttl: Long
        get() = configuration.ttl
    override var eCPM: Double? = configuration.eCPM
    override fun destroy() {
        adView?.destroy()
    }

    override val view: View?
        get() = adView

    fun loadAd() {
        val builder = AdLoader.Builder(
            configuration.context,
            configuration.adUnitId
        )

        // The adaptive width and height are passed together with the whole configuration. The
        // resulting array is spread into setAdSizes, so the view may serve any of those sizes.
        val adSizes = getBannerAdSizes(
            configuration.adaptiveAdWidth,
            configuration.adaptiveAdHeight,
            configuration
        )

        adView = AdManagerAdView(configuration.context).apply {
            adUnitId = configuration.adUnitId
            setAdSizes(*adSizes)
            // The view reports to this object, which is how the overrides below receive its load,
            // click and impression events.
            adListener = this@AdMobBannerAd
        }

        builder.withAdListener(this)

        adView?.loadAd(AdManagerAdRequest.Builder().build())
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
        mediationCallback?.onAdImpression()
        // Attached on impression; a later impression replaces the listener. valueMicros of
        // 1_250_000 is forwarded as 1.25 in the currency reported by the SDK.
        adView?.setOnPaidEventListener {
            mediationCallback?.onAdRevenuePaid(
                it.valueMicros / 1_000_000.0,
                configuration.adUnitId,
                SDK.ADMOB.name
            )
            // Logs the raw micros, currency code and precision as strings, tied to this request id
            // and placement. The same map is also written to the local log under "ad impression
            // ecpm".
            AdLogger.logEvent(
                reqId = configuration.reqId,
                eventType = EventType.AD_ECPM,
                adType = adType,
                placementId = configuration.placement.id,
                adUnitId = configuration.adUnitId,
                sdkName = sdk,
                configuration = configuration,
                extraParams = mapOf(
                    "valueMicros" to it.valueMicros.toString(),
                    "currencyCode" to it.currencyCode,
                    "precision" to it.precisionType.toString(),
                ).also { info -> info.toString().log("ad impression ecpm") }
            )
        }
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        // Here onSuccess's result is used as a MediationCallback directly, with no cast, unlike
        // the full-screen adapters.
        mediationCallback = callback.onSuccess(this)
    }
}
