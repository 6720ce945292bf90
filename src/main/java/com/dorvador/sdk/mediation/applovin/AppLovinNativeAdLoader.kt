/*
 * Loads one AppLovin MAX native ad and adapts it to the mediation layer's native ad types.
 * loadNativeAd stores the configuration and load callback, then starts a MaxNativeAdLoader with
 * this object as its listener. MAX then calls onNativeAdLoaded or onNativeAdLoadFailed. On success
 * the revenue is logged, the ad is wrapped in an inner mapper and an AppLovinNativeAd, and the
 * callback returned by onSuccess is kept for click reports. The inner mapper shares the outer
 * loader and callback field, so destroying a mapper destroys the loader, and setting its callback
 * replaces the one that clicks go to.
 */
package com.dorvador.sdk.mediation.applovin

import android.app.Activity
import android.view.View
import android.view.ViewGroup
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
import com.dorvador.sdk.mediation.getFirstFewDecimalDigitsAsString
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView

class AppLovinNativeAdLoader : MaxNativeAdListener(), NativeAdLoader {
    private lateinit var nativeAdLoader: MaxNativeAdLoader
    private var callback: MediationAdLoadCallback<MediationNativeAd, MediationCallback>? = null
    private lateinit var configuration: MediationAdConfiguration
    /**
     * Set from onSuccess's return value or by the mapper's setMediationCallBack, whichever ran
     * last. Clicks go to it, and are dropped while it is null.
     */
    private var mediationCallback: MediationCallback? = null
    override fun loadNativeAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationNativeAd, MediationCallback>,
    ) {
        this.callback = callback
        // Must be assigned before loadAd, because onNativeAdLoaded reads this lateinit field and
        // would throw if it were unset.
        this.configuration = configuration
        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // before any request is made.
        nativeAdLoader = MaxNativeAdLoader(configuration.adUnitId, configuration.context as Activity)
        nativeAdLoader.setNativeAdListener(this)
        nativeAdLoader.loadAd()
    }

    override fun onNativeAdClicked(ad: MaxAd) {
        mediationCallback?.onAdClicked()
    }

    override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
        callback?.onFailure(
            AdError(
                error.code,
                error.message,
            ),
        )
    }

    override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {

        // Revenue is logged as an AD_ECPM event before success is reported. The revenue value goes
        // through getFirstFewDecimalDigitsAsString with 4, and the currency is fixed to USD.
        AdLogger.logEvent(
            reqId = configuration.reqId,
            eventType = EventType.AD_ECPM,
            adType = AdType.NATIVE,
            placementId = configuration.placement.id,
            adUnitId = configuration.adUnitId,
            sdkName = configuration.sdk_name,
            extraParams = mapOf("valueMicros" to getFirstFewDecimalDigitsAsString(4, ad.revenue), "currencyCode" to "USD", "precision" to ad.revenuePrecision),
            configuration = configuration
        )
        val mediationNativeAdMapper = AppLovinNativeAdMapper(ad.nativeAd, nativeAdView)
        val mediationNativeAd = AppLovinNativeAd(mediationNativeAdMapper, configuration.ttl)
        mediationCallback = callback?.onSuccess(mediationNativeAd)
    }

    inner class AppLovinNativeAdMapper(
        private val ad: MaxNativeAd?,
        private val maxNativeAdView: MaxNativeAdView?,
    ) : MediationNativeAdMapper() {

        /**
         * Detaches the media view from any current parent so the host layout can add it, since an
         * Android view can have only one parent.
         */
        private fun getAppLovinMediaView(): View? {
            val appLovinView = ad?.mediaView
            if (appLovinView != null) {
                removeSelf(appLovinView)
            }
            return ad?.mediaView
        }

        private fun removeSelf(view: View?) {
            if (view == null) return

            val holder = view.parent as? ViewGroup ?: return
            holder.removeView(view)
        }

        init {
            headLine = ad?.title
            body = ad?.body
            callToAction = ad?.callToAction
            logo = ad?.icon?.uri?.toString()
            mediaView = getAppLovinMediaView()
            overrideClickHandling = true
            imageURL = ad?.mainImage?.uri?.toString()
            starRating = ad?.starRating
        }

        override fun destroy() {
            // Destroys the outer loader, which every mapper made by this loader shares.
            nativeAdLoader.destroy()
        }

        override fun setMediationCallBack(callback: MediationCallback?) {
            this@AppLovinNativeAdLoader.mediationCallback = callback
        }

        override fun trackViews(
            view: View,
            iconView: View?,
            viewMap: Map<String, View>?,
        ) {
            super.trackViews(view, iconView, viewMap)
            // Registers the mapped views as clickable inside the container. A null viewMap passes
            // null as the clickable list, and a view that is not a ViewGroup makes the cast throw.
            ad?.prepareForInteraction(
                if (viewMap != null) ArrayList(viewMap.values) else null,
                view as ViewGroup
            )
            ad?.setNativeAdView(maxNativeAdView)
        }
    }
}
