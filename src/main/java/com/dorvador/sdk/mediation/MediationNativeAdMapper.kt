/*
 * Mutable counterpart of MediationNativeAd. Its assets start null, its override flags start false,
 * and it adds an eCPM value; subclasses supply callback registration and destroy.
 */
package com.dorvador.sdk.mediation

import android.view.View
import com.dorvador.sdk.mediation.dorvador.DSPBranding

abstract class MediationNativeAdMapper {
    var headLine: String? = null
    var body: String? = null
    var callToAction: String? = null
    var advertiser: String? = null
    var starRating: Double? = null
    var logo: String? = null
    var mediaView: View? = null
    var imageURL: String? = null
    var landingUrl: String? = null
    var overrideImpressionHandling: Boolean = false
    var overrideClickHandling: Boolean = false
    var eCPM: Double? = null
    var dspBranding: DSPBranding? = null
    /**
     * This is abstract, so every concrete mapper decides how to store the callback, which may be
     * null.
     */
    abstract fun setMediationCallBack(callback: MediationCallback?)
    abstract fun destroy()
    open fun recordImpression() { }
    open fun recordClicks() {}
    /**
     * Like the impression and click hooks above, this default does nothing.
     */
    open fun trackViews(
        view: View,
        iconView: View?,
        viewMap: Map<String, View>?
    ) {

    }

}
