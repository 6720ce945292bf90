/*
 * App-side listener for a shown interstitial's open, close, click, impression and revenue events.
 */
package com.dorvador.sdk.mediation

interface InterstitialAdEventsListener {
    fun onAdClicked()
    fun onAdClosed()
    fun onAdImpression()
    fun onAdOpened()
    fun onAdRevenuePaid(revenue: Double, adUnitId: String, network: String)
}
