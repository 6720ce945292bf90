/*
 * Base type for a native ad with read-only assets. Its impression, click and view-tracking hooks
 * do nothing unless a subclass overrides them.
 */
package com.dorvador.sdk.mediation

import android.view.View
import com.dorvador.sdk.mediation.dorvador.DSPBranding

abstract class MediationNativeAd: Ad {
    abstract val mediaView: View?
    abstract val headLine: String?
    abstract val body: String?
    abstract val callToAction: String?
    abstract val advertiser: String?
    abstract val starRating: Double?
    abstract val logo: String?
    abstract val landingUrl: String?
    abstract val imageURL: String?
    abstract val overrideImpressionHandling: Boolean
    abstract val overrideClickHandling: Boolean
    abstract val dspBranding: DSPBranding?

    abstract var mediationCallback: MediationCallback?
    open fun recordImpression() { }
    open fun recordClicks() {}

    /**
     * The default ignores all three arguments, so any subclass that needs view tracking must
     * override it.
     */
    open fun trackViews(
        view: View,
        iconView: View?,
        viewMap: Map<String, View>?
    ) {

    }
}
