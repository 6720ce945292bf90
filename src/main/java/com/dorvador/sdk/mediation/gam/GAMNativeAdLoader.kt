/*
 * Loads Ad Manager native ads or native custom-format ads and adapts them to mediation ad types.
 * One loader instance is the AdListener for its requests, so clicks, impressions and load failures
 * for whatever it loaded arrive here. Clicks and impressions go to the single mediationCallback
 * field. That field is set from the load callback's onSuccess. The GAMMapper inner class can also
 * replace it, because it writes the outer field directly.
 */
package com.dorvador.sdk.mediation.gam

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout

import com.dorvador.sdk.mediation.AdError
import com.dorvador.sdk.mediation.AdLogger
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.EventType
import com.dorvador.sdk.mediation.MediationAdConfiguration
import com.dorvador.sdk.mediation.MediationAdLoadCallback
import com.dorvador.sdk.mediation.MediationCallback
import com.dorvador.sdk.mediation.MediationNativeAd
import com.dorvador.sdk.mediation.MediationNativeAdMapper
import com.dorvador.sdk.mediation.MediationNativeCustomFormatAd
import com.dorvador.sdk.mediation.NativeAdLoader
import com.dorvador.sdk.mediation.NativeAdViewConstants
import com.dorvador.sdk.mediation.dpToPx
import com.dorvador.sdk.mediation.util.log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView

class GAMNativeAdLoader : AdListener(), NativeAdLoader {
    /**
     * Each load method sets only its own callback, and the other one keeps whatever value it had.
     */
    private var callback: MediationAdLoadCallback<MediationNativeAd, MediationCallback>? = null
    private var callbackNativeCustom: MediationAdLoadCallback<MediationNativeCustomFormatAd, MediationCallback>? =
        null
    /**
     * Receives AdListener click and impression events. It is replaced by each successful load and
     * by GAMMapper.setMediationCallBack.
     */
    private var mediationCallback: MediationCallback? = null
    var ad: GAMNativeAd? = null

    /**
     * Fallback eCPM, used only when the configuration carries none.
     */
    var eCPM:Double?=null

    override fun loadNativeAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationNativeAd, MediationCallback>
    ) {
        this.callback = callback
        val loader = AdLoader.Builder(configuration.context, configuration.adUnitId)
            .forNativeAd {
                // Each loaded ad gets its own NativeAdView with a new MediaView. The mapper
                // exposes that MediaView and attaches the view in trackViews.
                val adView = NativeAdView(configuration.context)
                adView.mediaView = MediaView(configuration.context)
                val mapper = GAMMapper(it, adView)
                // configuration.eCPM takes priority. For example, null in the configuration and
                // 1.2 here gives 1.2.
                mapper.eCPM = configuration.eCPM ?: eCPM
                ad =
                    GAMNativeAd(mapper, configuration.ttl)
                // Paid events are logged as AD_ECPM, with the raw micros, currency and precision
                // passed as strings.
                it.setOnPaidEventListener { adValue ->
                    val customData = mutableMapOf("valueMicros" to  adValue.valueMicros.toString(),
                        "currencyCode" to  adValue.currencyCode,
                        "precision" to adValue.precisionType.toString()).toMap()
                    customData.toString().log("ad impression ecpm")
                    AdLogger.logEvent(
                        configuration.reqId,
                        eventType = EventType.AD_ECPM,
                        adType = AdType.NATIVE,
                        placementId = configuration.placement.id,
                        adUnitId = configuration.adUnitId,
                        sdkName = configuration.sdk_name,
                        configuration = configuration,
                        extraParams = customData
                    )
                }

                // ad was just assigned, so onSuccess receives the new wrapper. The callback it
                // returns handles later click and impression events.
                this.mediationCallback = ad?.let { nativeAd -> this.callback?.onSuccess(nativeAd) }
            }
            .withAdListener(this)
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    .setRequestCustomMuteThisAd(true)
                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                    .build()
            )
            .build()

        loader.loadAd(configuration.getAdRequest(configuration.adTargeting))
    }

    fun loadNativeCustomFormatAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationNativeCustomFormatAd, MediationCallback>
    ) {
        this.callbackNativeCustom = callback

        val builder = AdLoader.Builder(configuration.context, configuration.adUnitId)
        // A handler is registered for each listed format id. If the list is null or empty, none is
        // registered.
        configuration.nativeCustomFormatId?.forEach { formatId ->
            builder.forCustomFormatAd(formatId, { customFormatAd ->
                val formatAd = GAMNativeCustomFormatAd(customFormatAd, configuration.ttl){ mediationCallback = it }
                // The callback returned by onSuccess overwrites the loader's mediationCallback,
                // which the AdListener overrides below use.
                this@GAMNativeAdLoader.mediationCallback = this@GAMNativeAdLoader.callbackNativeCustom?.onSuccess(formatAd)
            },null)
        }

        val loader = builder.withAdListener(this).build()
        loader.loadAd(configuration.getAdRequest(configuration.adTargeting))
    }

    override fun onAdClicked() {
        super.onAdClicked()
        mediationCallback?.onAdClicked()
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        // Either callback may be null and is then skipped, so only the load method that was used
        // hears of the failure.
        callback?.onFailure(AdError(loadAdError.code, loadAdError.message))
        callbackNativeCustom?.onFailure(AdError(loadAdError.code, loadAdError.message))
    }

    override fun onAdImpression() {
        super.onAdImpression()
        mediationCallback?.onAdImpression()
    }

    /**
     * Copies the NativeAd's assets into mapper fields at construction and binds them to its
     * NativeAdView when views are tracked. As an inner class it shares the loader's
     * mediationCallback, so setMediationCallBack redirects the loader's click and impression
     * events.
     */
    inner class GAMMapper(
        private val ad: NativeAd,
        private val adView: NativeAdView
    ) :
        MediationNativeAdMapper() {

        override fun destroy() = ad.destroy()

        override fun setMediationCallBack(callback: MediationCallback?) {
            mediationCallback = callback
        }

        override fun trackViews(
            view: View,
            iconView: View?,
            viewMap: Map<String, View>?
        ) {
            super.trackViews(view, iconView, viewMap)
            adView.apply {
                // Views are looked up by widget key. A null map or a missing key leaves that asset
                // view null.
                headlineView = viewMap?.get(NativeAdViewConstants.WIDGET_HEADLINE)
                bodyView = viewMap?.get(NativeAdViewConstants.WIDGET_BODY)
                this.iconView = viewMap?.get(NativeAdViewConstants.WIDGET_ICON)
                callToActionView = viewMap?.get(NativeAdViewConstants.WIDGET_CTA)
            }

            // The native ad view is attached as a small overlay in the top-end corner of the container
            val layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            layoutParams.gravity = Gravity.TOP or Gravity.END
            (view as? ViewGroup)?.let { container ->
                (adView.parent as? ViewGroup)?.removeView(adView)
                container.addView(adView, view.context.dpToPx(16), view.context.dpToPx(16))
                // Pushes the overlay to the right edge, e.g. width 1080px with 16dp = 48px gives
                // 1032px. Before layout measuredWidth is 0, so the margin is -16dp. Frame-layout
                // parameters fit only a FrameLayout container; others keep the 16dp size given above.
                layoutParams.marginStart = view.measuredWidth - view.context.dpToPx(16)
                if (container is FrameLayout) adView.layoutParams = layoutParams
            }


            // Binding the NativeAd last registers the views assigned above with the ad.
            adView.setNativeAd(this.ad)
        }

        init {
            headLine = ad.headline
            body = ad.body
            callToAction = ad.callToAction
            // Null when the ad has no icon or the icon has no URI.
            this.logo = ad.icon?.uri?.toString()
            this.mediaView = adView.mediaView
            this.starRating = ad.starRating
            // Click handling is always marked as overridden for ads mapped here.
            overrideClickHandling = true
            // Only the first image's URI is used. With no images, imageURL keeps its default.
            if (ad.images.isNotEmpty())
                imageURL = ad.images[0].uri.toString()
        }
    }

}
