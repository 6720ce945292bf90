/*
 * Presents a native ad already mapped by a MediationNativeAdMapper as a MediationNativeAd
 * attributed to SDK.ADMOB. Most content fields and the handling flags are read from the mapper on
 * each access, so they follow its current values; ttl is the exception, fixed from expiry at
 * construction. The mediation callback is write-only here: setting it passes it to the mapper, and
 * reading it gives null. destroy and view tracking are delegated to the mapper.
 */
package com.dorvador.sdk.mediation.admob

import android.view.View
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.MediationCallback
import com.dorvador.sdk.mediation.MediationNativeAd
import com.dorvador.sdk.mediation.MediationNativeAdMapper
import com.dorvador.sdk.mediation.SDK
import com.dorvador.sdk.mediation.dorvador.DSPBranding

internal class AdMobNativeAd(
    private val mapper: MediationNativeAdMapper,
    private val expiry: Long
) : MediationNativeAd() {
    override val dspBranding: DSPBranding?
        get() = mapper.dspBranding
    override val adType: AdType
        get() = AdType.NATIVE
    override val advertiser: String?
        get() = mapper.advertiser
    override val body: String?
        get() = mapper.body
    override val callToAction: String?
        get() = mapper.callToAction

    override val headLine: String?
        get() = mapper.headLine
    override val imageURL: String?
        get() = mapper.imageURL
    /**
     * Copied once from the constructor's expiry, unlike the other values, which are read from the
     * mapper on each access.
     */
    override val ttl: Long = expiry
    /**
     * Always null here; this value is not taken from the mapper.
     */
    override val landingUrl: String?
        get() = null
    override val logo: String?
        get() = mapper.logo
    override val mediaView: View?
        get() = mapper.mediaView
    /**
     * The getter ignores whatever was set. The value goes to the mapper through
     * setMediationCallBack, so the mapper is the one that raises click and impression events.
     */
    override var mediationCallback: MediationCallback?
        get() = null
        set(value) {mapper.setMediationCallBack(value)}
    override val eCPM: Double?
        get() = mapper.eCPM
    override val overrideClickHandling: Boolean
        get() = mapper.overrideClickHandling
    override val overrideImpressionHandling: Boolean
        get() = mapper.overrideImpressionHandling
    override val sdk: SDK
        get() = SDK.ADMOB
    override val starRating: Double?
        get() = mapper.starRating

    override fun destroy() {
        mapper.destroy()
    }

    override fun trackViews(view: View, iconView: View?, viewMap: Map<String, View>?) {
        // The base class's tracking runs first. The mapper then receives the same root view, icon
        // and view map, and either of the last two may be null.
        super.trackViews(view, iconView, viewMap)
        mapper.trackViews(view, iconView, viewMap)
    }
}
