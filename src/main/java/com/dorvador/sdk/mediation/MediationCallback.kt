/*
 * Listener for ad clicks, impressions and paid revenue per ad unit and network.
 */
package com.dorvador.sdk.mediation

interface MediationCallback {
    fun onAdClicked()
    fun onAdImpression()

    fun onAdRevenuePaid(revenue: Double, adUnitId: String, network: String)
}
