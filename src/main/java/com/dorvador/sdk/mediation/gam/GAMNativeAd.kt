/*
 * Wraps a native-ad mapper as a MediationNativeAd. Every asset is read through the mapper on each
 * access rather than cached. adType, sdk, ttl, landingUrl and eCPM are set at construction.
 * destroy and view tracking are forwarded to the mapper.
 */
package com.dorvador.sdk.mediation.gam

import android.view.View

import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.MediationCallback
import com.dorvador.sdk.mediation.MediationNativeAd
import com.dorvador.sdk.mediation.MediationNativeAdMapper
import com.dorvador.sdk.mediation.SDK
import com.dorvador.sdk.mediation.dorvador.DSPBranding

class GAMNativeAd(  private val mapper: MediationNativeAdMapper,
                    private val expiry:Long): MediationNativeAd() {
    override val adType: AdType  = AdType.NATIVE
    override val advertiser: String? get() = mapper.advertiser
    override val body: String? get() = mapper.body
    override val callToAction: String? get() = mapper.callToAction
    override val dspBranding: DSPBranding? get() = mapper.dspBranding
    override val headLine: String? get() =  mapper.headLine
    override val imageURL: String? get() =  mapper.imageURL
    override val mediaView: View? get() = mapper.mediaView
    override val overrideClickHandling: Boolean get() =  mapper.overrideClickHandling
    override val overrideImpressionHandling: Boolean get() = mapper.overrideImpressionHandling
    override val sdk: SDK = SDK.GAM
    override val ttl: Long = expiry
    override val landingUrl: String? = null
    /**
     * Copied once at construction, so later changes to mapper.eCPM are not seen here.
     */
    override var eCPM: Double? = mapper.eCPM

    // Callbacks are held by the mapper; this ad never exposes one itself
    override var mediationCallback: MediationCallback?
        get() = null
        set(value) {
            mapper.setMediationCallBack(value)
        }

    override val logo: String? get() =  mapper.logo
    override val starRating: Double? get() =  mapper.starRating

    override fun destroy() = mapper.destroy()
    override fun trackViews(
        view: View,
        iconView: View?,
        viewMap: Map<String, View>?
    )
    {
        // The base class's tracking runs first, and then the mapper binds the same views to its
        // own ad view.
        super.trackViews(view, iconView, viewMap)
        mapper.trackViews(
            view,
            iconView,
            viewMap
        )
    }


}
