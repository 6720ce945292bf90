package com.dorvador.sdk.mediation.ironsource

import android.view.View
import android.widget.ImageView

import com.dorvador.sdk.mediation.AdError
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.MediationAdConfiguration
import com.dorvador.sdk.mediation.MediationAdLoadCallback
import com.dorvador.sdk.mediation.MediationCallback
import com.dorvador.sdk.mediation.MediationNativeAd
import com.dorvador.sdk.mediation.SDK
import com.dorvador.sdk.mediation.dorvador.DSPBranding
import com.ironsource.mediationsdk.ads.nativead.LevelPlayMediaView
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAdListener
import com.ironsource.mediationsdk.ads.nativead.NativeAdLayout
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError

/**
 * Adapter for a LevelPlay native ad. It is its own listener, so load, impression and click results
 * arrive through the callbacks below.
 */
class IronSourceNativeAd(
    private val configuration: MediationAdConfiguration,
    private val callback: MediationAdLoadCallback<MediationNativeAd, MediationCallback>
) : MediationNativeAd(), LevelPlayNativeAdListener {
    private var nativeAd: LevelPlayNativeAd? = null
    private var adBidPrice: Double? = null
    /**
     * These views are made at construction from configuration.context, so they exist before any
     * load, and getMediaView returns this same instance each time.
     */
    val mv = LevelPlayMediaView(configuration.context)
    val frml = NativeAdLayout(configuration.context)
    override var mediationCallback: MediationCallback? = null
    val iconv = ImageView(configuration.context)
    fun loadAd() {

        // Each call builds a new ad for the placement named by configuration.adUnitId and replaces
        // the previous reference.
        nativeAd = LevelPlayNativeAd.Builder()
            .withPlacementName(configuration.adUnitId)
            .build()
        // The listener is set before loadAd so that no load result is missed.
        nativeAd?.setListener(this)
        nativeAd?.loadAd()
    }

    override fun getAdType(): AdType {
        return AdType.NATIVE
    }

    override fun destroy() {
        nativeAd?.destroyAd()
    }

    override fun getSdk(): SDK {
        return SDK.IRONSOURCE
    }

    override fun getECPM(): Double? {
        return adBidPrice
    }

    override fun getTtl(): Long {
        return configuration.ttl
    }

    override fun getHeadLine(): String? {
        return nativeAd?.title
    }

    override fun getBody(): String? {
        return nativeAd?.body
    }

    override fun getStarRating(): Double? {
        return null
    }

    override fun getAdvertiser(): String? {
        return nativeAd?.advertiser
    }

    override fun getCallToAction(): String? {
        return nativeAd?.callToAction
    }

    override fun getLandingUrl(): String? {
        return null
    }

    override fun getImageURL(): String {
        // If icon or uri is null, toString yields the text "null", not a null String.
        return nativeAd?.icon?.uri.toString()
    }

    override fun getDspBranding(): DSPBranding? {
        return null
    }

    override fun getOverrideClickHandling(): Boolean {
        return true
    }

    override fun getOverrideImpressionHandling(): Boolean {
        return false
    }

    override fun getLogo(): String {
        return nativeAd?.icon?.uri.toString()
    }

    override fun getMediaView(): View {
        return mv
    }

    override fun onAdLoaded(nativeAd: LevelPlayNativeAd?, adInfo: AdInfo?) {
        // The icon and view registration are set up before onSuccess, so the host gets an ad whose
        // views are ready.
        iconv.setImageDrawable(nativeAd?.icon?.drawable)
        if (nativeAd != null) {
            frml.registerNativeAdViews(nativeAd)
        }
        // Later impression and click events go to the callback returned here. Until then, they are
        // dropped by the safe calls.
        mediationCallback = callback.onSuccess(this)
    }

    override fun onAdLoadFailed(nativeAd: LevelPlayNativeAd?, ironSourceError: IronSourceError?) {
        // A null error reports nothing, so the load callback is not told of that failure.
        ironSourceError?.let {
            callback.onFailure(AdError(it.errorCode, it.errorMessage))
        }
    }

    override fun onAdImpression(nativeAd: LevelPlayNativeAd?, adInfo: AdInfo?) {
        mediationCallback?.onAdImpression()
    }

    override fun onAdClicked(nativeAd: LevelPlayNativeAd?, adInfo: AdInfo?) {
        mediationCallback?.onAdClicked()
    }

    /**
     * Host-recorded clicks reach the same callback as SDK-reported ones in onAdClicked.
     */
    override fun recordClicks() {
        super.recordClicks()
        mediationCallback?.onAdClicked()
    }

    override fun recordImpression() {
        super.recordImpression()
        mediationCallback?.onAdImpression()
    }
}
