/*
 * Adapts an AppLovin MAX interstitial to MediationInterstitialAd. loadAd creates a
 * MaxInterstitialAd with this object as listener, and MAX events are forwarded to the SDK's
 * callbacks. A successful load records eCPM and ad unit, logs AD_ECPM, and keeps the onSuccess
 * result as the interstitial callback. showAd then displays the ad only if MAX reports it ready.
 * Load failures, display failures and not-ready shows are all reported through the load callback's
 * onFailure.
 */
package com.dorvador.sdk.mediation.applovin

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
import com.dorvador.sdk.mediation.getFirstFewDecimalDigitsAsString
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd

internal class AppLovinInterstitialAd(
    private val mediationAdConfiguration: MediationAdConfiguration,
    private val mediationAdLoadCallback: MediationAdLoadCallback<MediationInterstitialAd, MediationCallback>,
) : MediationInterstitialAd, MaxAdListener {

    private var interstitialAd: MaxInterstitialAd? = null
    override val ttl: Long
        get() = mediationAdConfiguration.ttl
    override val adType: AdType = AdType.INTERSTITIAL
    override val sdk: SDK = SDK.APPLOVIN
    override var mediationCallback: MediationInterstitialCallback? = null
    override var eCPM: Double? = null

    override var adUnit: String? = null

    fun loadAd() {
        interstitialAd = MaxInterstitialAd(
            mediationAdConfiguration.adUnitId,
            mediationAdConfiguration.context
        )
            .apply {
                setListener(this@AppLovinInterstitialAd)
            }

        interstitialAd?.loadAd()
    }

    override fun destroy() {
        interstitialAd?.destroy()
    }

    override fun onAdClicked(ad: MaxAd) {

        mediationCallback?.onAdClicked()
    }

    /**
     * Display failures reuse the load callback's onFailure, so callers receive them the same way
     * as load errors.
     */
    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        mediationAdLoadCallback.onFailure(AdError(error.code, error.message))
    }

    override fun onAdDisplayed(ad: MaxAd) {

        mediationCallback?.onAdImpression()
        mediationCallback?.onAdRevenuePaid(ad.revenue, ad.adUnitId, SDK.APPLOVIN.name)
    }

    override fun onAdHidden(ad: MaxAd) {

        // MAX's hidden event is what reports the interstitial as closed.
        mediationCallback?.onAdClosed()
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {

        mediationAdLoadCallback.onFailure(AdError(error.code, error.message))
    }

    override fun onAdLoaded(ad: MaxAd) {
        eCPM = ad.revenue

        adUnit = ad.adUnitId

        AdLogger.logEvent(
            reqId = mediationAdConfiguration.reqId,
            eventType = EventType.AD_ECPM,
            adType = adType,
            placementId = mediationAdConfiguration.placement.id,
            adUnitId = mediationAdConfiguration.adUnitId,
            sdkName = sdk,
            configuration = mediationAdConfiguration,
            extraParams = buildMap {
                // valueMicros is built from MAX's revenue through getFirstFewDecimalDigitsAsString
                // with 4, and the currency is always given as USD.
                put("valueMicros", getFirstFewDecimalDigitsAsString(4, ad.revenue))
                put("currencyCode", "USD")
                put("precision", ad.revenuePrecision)
            },
            )

        // If onSuccess returns a callback that is not a MediationInterstitialCallback, the as?
        // cast yields null. Click, impression, revenue and close reports are then dropped.
        mediationCallback = mediationAdLoadCallback.onSuccess(this) as? MediationInterstitialCallback
    }

    override fun showAd(context: Context) {

        // isReady is false until the load finishes. A null ad, because loadAd never ran, also
        // counts as not ready, and error 107 is reported instead of showing.
        val success = interstitialAd?.isReady == true

        // The context must be an Activity, because any other Context makes this cast throw
        // ClassCastException.
        if (success) interstitialAd?.showAd(context as Activity)

        else mediationAdLoadCallback.onFailure(AdError(107, "Ad was not ready to be shown"))
    }
}
