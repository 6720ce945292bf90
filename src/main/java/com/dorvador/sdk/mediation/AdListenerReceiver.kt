/*
 * Adapts the MediationCallback interface to an AdEventsListener plus extra per-event lambdas.
 */
package com.dorvador.sdk.mediation

/** Forwards mediation callbacks to the listener and then to the given handlers. */
public class AdListenerReceiver(
  private val listener: AdEventsListener,
  private val onAdClicked: () -> Unit,
  private val onAdImpression: () -> Unit,
  private val onAdRevenuePaid: (Double, String, String) -> Unit,
) : MediationCallback {
  override fun onAdClicked() {
    // The listener runs first, so if it throws, the matching handler below is skipped; the same
    // order holds in all three methods.
    listener.onAdClicked()
    onAdClicked.invoke()
  }

  override fun onAdImpression() {
    listener.onAdImpression()
    onAdImpression.invoke()
  }

  override fun onAdRevenuePaid(revenue: Double, adUnitId: String, network: String) {
    listener.onAdRevenuePaid(revenue, adUnitId, network)
    onAdRevenuePaid.invoke(revenue, adUnitId, network)
  }
}
