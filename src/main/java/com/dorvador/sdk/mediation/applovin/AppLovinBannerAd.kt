/*
 * Adapts an AppLovin MAX banner to the SDK's MediationBannerAd contract, with the class itself
 * acting as the MAX listener. loadAd picks a MAX format from the first configured size's height,
 * wraps the MaxAdView in a FrameLayout and starts the load. On a successful load it records eCPM
 * and ad unit, logs an AD_ECPM event, and keeps the callback returned by onSuccess. Later clicks,
 * impressions and revenue go through that callback. Load failures go straight to the load
 * callback.
 */
package com.dorvador.sdk.mediation.applovin

import android.view.View
import android.widget.FrameLayout
import com.dorvador.sdk.mediation.AdError
import com.dorvador.sdk.mediation.AdLogger
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.EventType
import com.dorvador.sdk.mediation.MediationAdConfiguration
import com.dorvador.sdk.mediation.MediationAdLoadCallback
import com.dorvador.sdk.mediation.MediationBannerAd
import com.dorvador.sdk.mediation.MediationCallback
import com.dorvador.sdk.mediation.SDK
import com.dorvador.sdk.mediation.getFirstFewDecimalDigitsAsString
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils

internal class AppLovinBannerAd(
    private val configuration: MediationAdConfiguration,
    private val callback: MediationAdLoadCallback<MediationBannerAd, MediationCallback>,
) : MediationBannerAd, MaxAdViewAdListener {

    private var mWrappedAdView: FrameLayout? = null
    private var adView: MaxAdView? = null
    override val ttl: Long
        get() = configuration.ttl
    override val view: View? get() = mWrappedAdView
    override val adType: AdType = AdType.BANNER
    override val sdk: SDK = SDK.APPLOVIN
    override var mediationCallback: MediationCallback? = null
    override var eCPM: Double? = null

    override var adUnit: String? = null
    fun loadAd() {
        val adSize = configuration.adSize

        val bannerSize = adSize?.firstOrNull()

        // With no sizes configured, the height defaults to 50, which gives a standard banner.
        val height = bannerSize?.height ?: 50

        // Only heights 50, 90 and 250 get their own formats. Any other height, e.g. 60, falls back
        // to BANNER, while the view below is still sized to 60 dp.
        val format = when (height) {
            50 -> MaxAdFormat.BANNER
            90 -> MaxAdFormat.LEADER
            250 -> MaxAdFormat.MREC
            else -> {
                MaxAdFormat.BANNER
            }
        }

        adView = MaxAdView(
            configuration.adUnitId,
            format,
            configuration.context
        ).apply {
            // The listener is attached before loadAd below, so load results reach onAdLoaded or
            // onAdLoadFailed here.
            setListener(this@AppLovinBannerAd)
        }

        adView?.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            AppLovinSdkUtils.dpToPx(configuration.context, height)
        )

        // view returns this wrapper, which stays null until loadAd runs.
        mWrappedAdView = FrameLayout(configuration.context).apply {
            addView(adView)
        }

        adView?.loadAd()
    }

    override fun destroy() {
        adView?.destroy()
    }

    override fun onAdClicked(ad: MaxAd) {
        mediationCallback?.onAdClicked()
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {

    }

    override fun onAdHidden(ad: MaxAd) {

    }

    override fun onAdCollapsed(ad: MaxAd) {

    }

    /**
     * Impression and revenue are reported on display. If no mediationCallback has been set by
     * then, these reports are lost.
     */
    override fun onAdDisplayed(ad: MaxAd) {
        mediationCallback?.onAdImpression()
        mediationCallback?.onAdRevenuePaid(ad.revenue, ad.adUnitId, SDK.APPLOVIN.name)
    }

    override fun onAdExpanded(ad: MaxAd) {
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        callback.onFailure(AdError(error.code, error.message))
    }

    override fun onAdLoaded(ad: MaxAd) {

        // MAX's revenue value is kept as eCPM. The logged event carries it as valueMicros via
        // getFirstFewDecimalDigitsAsString(4, ...), with currency fixed to USD and MAX's precision
        // label.
        eCPM = ad.revenue


        adUnit = ad.adUnitId

        AdLogger.logEvent(
            reqId = configuration.reqId,
            eventType = EventType.AD_ECPM,
            adType = adType,
            placementId = configuration.placement.id,
            adUnitId = configuration.adUnitId,
            sdkName = sdk,
            configuration = configuration,
            extraParams = buildMap {
                put("valueMicros", getFirstFewDecimalDigitsAsString(4, ad.revenue))
                put("currencyCode", "USD")
                put("precision", ad.revenuePrecision)
            },
            )

        // The eCPM event is logged before success is reported. The callback returned by onSuccess
        // becomes the target for later click, impression and revenue reports.
        mediationCallback = callback.onSuccess(this)
    }
}
