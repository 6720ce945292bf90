package com.dorvador.sdk.mediation.gam

import android.view.View

import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.MediationCallback
import com.dorvador.sdk.mediation.MediationNativeAd
import com.dorvador.sdk.mediation.MediationNativeAdMapper
import com.dorvador.sdk.mediation.SDK
import com.dorvador.sdk.mediation.dorvador.DSPBranding

/**
 * Delegates every asset to the mapper; the TTL comes from the loader instead of the mapper.
 */
class GAMNativeAd(  private val mapper: MediationNativeAdMapper,
                    private val expiry:Long): MediationNativeAd() {
    override fun getAdType(): AdType  = AdType.NATIVE
    override fun getAdvertiser(): String? = mapper.getAdvertiser()
    override fun getBody(): String? = mapper.getBody()
    override fun getCallToAction(): String? = mapper.getCallToAction()
    override fun getDspBranding(): DSPBranding? = mapper.getDspBranding()
    override fun getHeadLine(): String?  =  mapper.getHeadLine()
    override fun getImageURL(): String?  =  mapper.getImageURL()
    override fun getMediaView(): View? = mapper.getMediaView()
    override fun getOverrideClickHandling(): Boolean  =  mapper.getOverrideClickHandling()
    override fun getOverrideImpressionHandling(): Boolean = mapper.getOverrideImpressionHandling()
    override fun getSdk(): SDK = SDK.GAM
    override fun getTtl(): Long = expiry
    /**
     * Native GAM ads never expose a landing URL here.
     */
    override fun getLandingUrl(): String? = null
    override var eCPM: Double? = mapper.getECPM()

    // Callbacks are held by the mapper; this ad never exposes one itself
    override var mediationCallback: MediationCallback?
        get() = null
        set(value) {
            mapper.setMediationCallBack(value)
        }

    override fun getLogo(): String?  =  mapper.getLogo()
    override fun getStarRating(): Double?  =  mapper.getStarRating()

    override fun destroy() = mapper.destroy()
    override fun trackViews(
        view: View,
        iconView: View?,
        viewMap: Map<String, View>?
    )
    {
        // The base class runs before the mapper binds the views to the GAM ad view.
        super.trackViews(view, iconView, viewMap)
        mapper.trackViews(
            view,
            iconView,
            viewMap
        )
    }


}
