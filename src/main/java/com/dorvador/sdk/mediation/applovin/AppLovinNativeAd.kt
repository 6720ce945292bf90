/*
 * Exposes an AppLovin native ad through MediationNativeAd by forwarding content fields, media
 * view, click and impression flags, branding, view tracking and destroy to a
 * MediationNativeAdMapper. ttl is the expiry passed at construction, and landingUrl is always
 * null.
 */
package com.dorvador.sdk.mediation.applovin

import android.view.View
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.MediationCallback
import com.dorvador.sdk.mediation.MediationNativeAd
import com.dorvador.sdk.mediation.MediationNativeAdMapper
import com.dorvador.sdk.mediation.SDK
import com.dorvador.sdk.mediation.dorvador.DSPBranding

internal class AppLovinNativeAd(private val mapper: MediationNativeAdMapper, private val expiry: Long) :
    MediationNativeAd() {
    override fun destroy() = mapper.destroy()

    override val ttl: Long = expiry

    /**
     * Content properties are getters, so each read returns the mapper's current value rather than
     * a copy taken at construction.
     */
    override val imageURL get() = mapper.imageURL

    override val landingUrl: String? = null

    override val headLine get() = mapper.headLine

    override val advertiser get() = mapper.advertiser

    override val starRating get() = mapper.starRating

    override val body get() = mapper.body

    override val callToAction get() = mapper.callToAction

    override val sdk: SDK = SDK.APPLOVIN

    override val logo: String? get() = mapper.logo

    override val adType: AdType = AdType.NATIVE

    // The callback is only handed to the mapper; it is not kept here.
    override var mediationCallback: MediationCallback?
        get() = null
        set(value) {
            mapper.setMediationCallBack(value)
        }

    override val mediaView get() = mapper.mediaView

    /**
     * These flags come from the mapper, so it decides whether impression and click handling is
     * overridden for this ad.
     */
    override val overrideImpressionHandling get() = mapper.overrideImpressionHandling

    override val overrideClickHandling get() = mapper.overrideClickHandling

    override val dspBranding: DSPBranding? get() = mapper.dspBranding

    override fun trackViews(
        view: View,
        iconView: View?,
        viewMap: Map<String, View>?,
    ) {
        // Base-class tracking runs first, then the mapper registers the same view, icon and view
        // map.
        super.trackViews(view, iconView, viewMap)

        mapper.trackViews(view, iconView, viewMap)
    }
}
