/*
 * Loads one native ad through the Google Mobile Ads AdLoader and adapts it to the mediation
 * layer's native ad types. loadNativeAd stores the load callback and builds a loader that uses
 * this class as its AdListener. When an ad arrives, it is wrapped in an AdMobMapper inside an
 * AdMobNativeAd and passed to onSuccess, and the MediationCallback that onSuccess returns is kept.
 * Click and impression events from the listener go to that stored callback, which the mapper can
 * replace through setMediationCallBack. Paid events are logged through AdLogger rather than
 * forwarded.
 */
package com.dorvador.sdk.mediation.admob

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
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
import com.dorvador.sdk.mediation.NativeAdLoader
import com.dorvador.sdk.mediation.NativeAdViewConstants
import com.dorvador.sdk.mediation.SDK
import com.dorvador.sdk.mediation.dpToPx
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Callbacks live in instance fields, so a second loadNativeAd on the same instance replaces the
 * first call's load callback.
 */
internal class AdMobNativeAdLoader : AdListener(), NativeAdLoader {
    private var mediationCallback: MediationCallback? = null
    private var callback: MediationAdLoadCallback<MediationNativeAd, MediationCallback>? = null
    var ad: AdMobNativeAd? = null
    /**
     * Fallback eCPM, read only when the configuration carries no eCPM of its own.
     */
    var eCPM: Double? = null

    override fun loadNativeAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationNativeAd, MediationCallback>
    ) {
        this.callback = callback

        val adLoader = AdLoader
            .Builder(configuration.context, configuration.adUnitId)
            .forNativeAd { nativeAd ->
                val nativeAdView = NativeAdView(configuration.context)
                // The media view must be set on the NativeAdView before the mapper is built,
                // because the mapper copies adView.mediaView when it is constructed.
                nativeAdView.mediaView = MediaView(configuration.context)
                val adMobMapper = AdMobMapper(nativeAd, nativeAdView).apply {
                    // For example, if configuration.eCPM is null and this field holds 2.5, then
                    // 2.5 is used; if the configuration holds 1.8, then 1.8 wins.
                    eCPM = configuration.eCPM ?: this@AdMobNativeAdLoader.eCPM
                }
                // Overwritten each time the loader delivers a native ad.
                ad = AdMobNativeAd(adMobMapper, configuration.ttl)

                // Revenue is logged raw: micros, currency and precision are sent as strings
                // without conversion.
                nativeAd.setOnPaidEventListener { adValue: AdValue ->
                    AdLogger.logEvent(
                        reqId = configuration.reqId,
                        eventType = EventType.AD_ECPM,
                        adType = AdType.NATIVE,
                        placementId = configuration.placement.id,
                        adUnitId = configuration.adUnitId,
                        sdkName = configuration.sdk_name,
                        extraParams = buildMap {
                            put("valueMicros", adValue.valueMicros.toString())
                            put("currencyCode", adValue.currencyCode)
                            put("precision", adValue.precisionType.toString())
                        },
                        configuration = configuration
                    )
                }

                // The value onSuccess returns becomes the target for the click and impression
                // forwarding below.
                mediationCallback = ad?.let {
                    this@AdMobNativeAdLoader.callback?.onSuccess(it)
                }
            }
            .withAdListener(this)
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    .setRequestCustomMuteThisAd(true)
                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                    .build()
            )
            .build()

        // The request has no extra parameters; the result arrives asynchronously in the
        // forNativeAd lambda or in onAdFailedToLoad.
        adLoader.loadAd(AdRequest.Builder().build())
    }

    override fun onAdClicked() {
        super.onAdClicked()
        mediationCallback?.onAdClicked()
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        // Only the code and message of the SDK error are passed on.
        callback?.onFailure(AdError(adError.code, adError.message))
    }

    override fun onAdImpression() {
        super.onAdImpression()
        mediationCallback?.onAdImpression()
    }

    /**
     * Declared inner so that setMediationCallBack can write the enclosing loader's
     * mediationCallback.
     */
    inner class AdMobMapper(
        private val ad: NativeAd,
        private val adView: NativeAdView
    ) : MediationNativeAdMapper() {
        init {
            headLine = ad.headline
            body = ad.body
            advertiser = ad.advertiser
            callToAction = ad.callToAction
            // Stays null when the ad has no icon or the icon has no URI.
            logo = ad.icon?.uri?.toString()
            mediaView = adView.mediaView
            overrideClickHandling = true

            // Only the first image is used; imageURL is left unset when there are none.
            if (ad.images.isNotEmpty()) {
                imageURL = ad.images[0].uri.toString()
            }
        }

        override fun setMediationCallBack(callback: MediationCallback?) {
            this@AdMobNativeAdLoader.mediationCallback = callback
        }

        /**
         * Asset views are looked up in viewMap by NativeAdViewConstants keys, so a null map or a
         * missing key leaves that asset unregistered.
         */
        override fun trackViews(view: View, iconView: View?, viewMap: Map<String, View>?) {
            super.trackViews(view, iconView, viewMap)
            adView.apply {
                headlineView = viewMap?.get(NativeAdViewConstants.WIDGET_HEADLINE)
                bodyView = viewMap?.get(NativeAdViewConstants.WIDGET_BODY)
                this.iconView = viewMap?.get(NativeAdViewConstants.WIDGET_ICON)
                callToActionView = viewMap?.get(NativeAdViewConstants.WIDGET_CTA)
                advertiserView = viewMap?.get(NativeAdViewConstants.WIDGET_ADVERTISER)
                starRatingView = viewMap?.get(NativeAdViewConstants.WIDGET_RATING_BAR)
            }

            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.gravity = Gravity.TOP or Gravity.END

            (view as? ViewGroup)?.apply {
                (adView.parent as? ViewGroup)?.removeView(adView)
                addView(adView, view.context.dpToPx(16), view.context.dpToPx(16))

                // Position adView using margins
                layoutParams.apply {
                    // measuredWidth is the container's width at call time, so with a width of
                    // 360px and 16dp = 48px at density 3, the margin is 312px.
                    marginStart = measuredWidth - view.context.dpToPx(16) // 16dp from right
                }
                adView.layoutParams = layoutParams
            }
            // Called after the asset views are assigned, so the SDK binds the ad to them; if view
            // is not a ViewGroup, the ad is still set but adView is not attached.
            adView.setNativeAd(ad)
        }

        override fun destroy() {
            // Releases only the NativeAd; adView stays in whatever container it was added to.
            ad.destroy()
        }
    }
}
