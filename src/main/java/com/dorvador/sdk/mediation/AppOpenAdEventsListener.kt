/*
 * Abstract callbacks that app code subclasses to receive app open ad lifecycle and revenue events,
 * with every callback required to be overridden.
 */
package com.dorvador.sdk.mediation

abstract class AppOpenAdEventsListener {
    abstract fun onFailure(adError: AdError)
    abstract fun onAdImpression()
    abstract fun onAdClosed()
    abstract fun onAdOpened()
    abstract fun onAdClicked()
    abstract fun onAdRevenuePaid(
        revenue: Double,
        adUnitId: String,
        network: String
    )
}
