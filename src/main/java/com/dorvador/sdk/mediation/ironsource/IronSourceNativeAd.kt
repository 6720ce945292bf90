/*
 * Adapts a LevelPlay native ad to the mediation layer's native-ad contract. loadAd builds a
 * LevelPlayNativeAd whose placement name is configuration.adUnitId, makes this object its listener
 * and starts the load. On a successful load, onAdLoaded attaches the media and icon views to the
 * layout, registers the ad's views, then calls callback.onSuccess and keeps the MediationCallback
 * it returns. Later impression and click events, whether from the SDK listener or from
 * recordImpression/recordClicks, are forwarded through that callback. The text and icon getters
 * read the live LevelPlay ad, so they return null until loadAd has run.
 */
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
 * Serves both as the ad handed to the host and as the listener of its own LevelPlay ad, so every
 * load and event callback comes back into this instance.
 */
class IronSourceNativeAd(
    private val configuration: MediationAdConfiguration,
    private val callback: MediationAdLoadCallback<MediationNativeAd, MediationCallback>
) : MediationNativeAd(), LevelPlayNativeAdListener {
    /**
     * Null until loadAd runs; every getter that reads it yields null before then.
     */
    private var nativeAd: LevelPlayNativeAd? = null
    private var adBidPrice: Double? = null
    /**
     * These views are made at construction from configuration.context, so they exist before any
     * load, and mediaView returns this same instance each time.
     */
    val mv = LevelPlayMediaView(configuration.context)
    /**
     * Layout that receives mv and iconv in onAdLoaded before the ad's views are registered with
     * it.
     */
    val frml = NativeAdLayout(configuration.context)
    /**
     * Holds whatever callback.onSuccess returned; while it is null, impression and click reports
     * are skipped by the safe calls.
     */
    override var mediationCallback: MediationCallback? = null
    val iconv = ImageView(configuration.context)
    /**
     * Each call builds a new ad and replaces the reference held in nativeAd.
     */
    fun loadAd() {

        nativeAd = LevelPlayNativeAd.Builder()
            .withPlacementName(configuration.adUnitId)
            .build()
        // The listener is attached before loadAd so the load result reaches onAdLoaded or
        // onAdLoadFailed on this object.
        nativeAd?.setListener(this)
        nativeAd?.loadAd()
    }

    override val adType: AdType get() {
        return AdType.NATIVE
    }

    override fun destroy() {
        // Does nothing if loadAd never ran, since nativeAd is still null.
        nativeAd?.destroyAd()
    }

    override val sdk: SDK get() {
        return SDK.IRONSOURCE
    }

    override val eCPM: Double? get() {
        return adBidPrice
    }

    override val ttl: Long get() {
        return configuration.ttl
    }

    override val headLine: String? get() {
        return nativeAd?.title
    }

    override val body: String? get() {
        return nativeAd?.body
    }

    override val starRating: Double? get() {
        return null
    }

    override val advertiser: String? get() {
        return nativeAd?.advertiser
    }

    override val callToAction: String? get() {
        return nativeAd?.callToAction
    }

    override val landingUrl: String? get() {
        return null
    }

    override val imageURL: String? get() {
        // Null when the ad has no icon or the icon has no uri.
        return nativeAd?.icon?.uri?.toString()
    }

    override val dspBranding: DSPBranding? get() {
        return null
    }

    override val overrideClickHandling: Boolean get() {
        return true
    }

    override val overrideImpressionHandling: Boolean get() {
        return false
    }

    override val logo: String? get() {
        // Gives the same icon uri string as imageURL.
        return nativeAd?.icon?.uri?.toString()
    }

    override val mediaView: View get() {
        return mv
    }

    override fun onAdLoaded(nativeAd: LevelPlayNativeAd?, adInfo: AdInfo?) {
        // The icon and view registration are set up before onSuccess, so the host gets an ad whose
        // views are ready. The media and icon views are given to the layout before registration,
        // so the media is shown in mv.
        iconv.setImageDrawable(nativeAd?.icon?.drawable)
        frml.setMediaView(mv)
        frml.setIconView(iconv)
        // A null ad from the listener skips registration, but onSuccess is still called below.
        if (nativeAd != null) {
            frml.registerNativeAdViews(nativeAd)
        }
        mediationCallback = callback.onSuccess(this)
    }

    override fun onAdLoadFailed(nativeAd: LevelPlayNativeAd?, ironSourceError: IronSourceError?) {
        // With a null error, neither onFailure nor onSuccess is called for this load.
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

    override fun recordClicks() {
        // Runs the base class's click handling first, then reports the click as onAdClicked does.
        super.recordClicks()
        mediationCallback?.onAdClicked()
    }

    override fun recordImpression() {
        // Runs the base class's impression handling first, then reports the impression as
        // onAdImpression does.
        super.recordImpression()
        mediationCallback?.onAdImpression()
    }
}
