/*
 * Adapter-facing interstitial callback that passes each event on to the app's listener. The
 * manager builds one for each filled interstitial when the app has registered such a listener.
 */
package com.dorvador.sdk.mediation

/**
 * Forwards each callback to the listener. Clicks and impressions also run the matching hook
 * afterwards.
 */
internal class InterstitialAdListenerReceiver(
    private val listener: InterstitialAdEventsListener,
    private val onAdClicked: () -> Unit,
    private val onAdImpression: () -> Unit
) : MediationInterstitialCallback {

    override fun onAdClicked() {
        listener.onAdClicked()
        // Runs after the app's listener, so the manager's click log follows the app's callback.
        onAdClicked.invoke()
    }

    override fun onAdClosed() {
        listener.onAdClosed()
    }

    override fun onAdImpression() {
        listener.onAdImpression()
        // The impression hook follows the same order as the click hook.
        onAdImpression.invoke()
    }

    override fun onAdOpened() {
        listener.onAdOpened()
    }

    override fun onAdRevenuePaid(revenue: Double, adUnitId: String, network: String) {
        listener.onAdRevenuePaid(revenue, adUnitId, network)
    }
}
