/*
 * Adapts the mediation app open callback to an app-supplied AppOpenAdEventsListener, forwarding
 * each event with its arguments unchanged. Clicks and impressions also invoke the matching lambda
 * given at construction, after the listener has run, so the creator can react to those two events
 * separately.
 */
package com.dorvador.sdk.mediation

class AppOpenAdListenerReceiver(
    private val listener: AppOpenAdEventsListener,
    private val onAdClicked: () -> Unit,
    private val onAdImpression: () -> Unit
) : MediationAppOpenCallback {


    override fun onAdClicked() {
        listener.onAdClicked()
        onAdClicked.invoke()
    }

    override fun onAdClosed() {
        listener.onAdClosed()
    }

    override fun onAdImpression() {
        listener.onAdImpression()
        onAdImpression.invoke()
    }

    override fun onAdOpened() {
        listener.onAdOpened()
    }

    override fun onAdRevenuePaid(revenue: Double, adUnitId: String, network: String) {
        listener.onAdRevenuePaid(revenue, adUnitId, network)
    }

    override fun onFailure(adError: AdError) {
        listener.onFailure(adError)
    }

}
