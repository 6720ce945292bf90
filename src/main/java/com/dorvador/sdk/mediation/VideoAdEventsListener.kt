/*
 * Base listener for video ad events whose callbacks all default to no-ops, so a subclass overrides
 * only the events it needs. Revenue reports carry the amount, ad unit id and network.
 */
package com.dorvador.sdk.mediation

abstract class VideoAdEventsListener {

    open fun onAdRevenuePaid(revenue: Double, adUnitId: String, network: String) {}

    open fun onAdClicked() {}

    open fun onAdLoaded() {}

    open fun onAdTapped() {}

    open fun onAdLoadFailure(adError: AdError) {}

    open fun onAdPlayed() {}

    open fun onAdStopped() {}

    open fun onAdPaused() {}

    open fun onAllAdCompleted() {}

    open fun onVolumeChanged(volumeDelta: Int) {}

    open fun onContentPauseRequested() {}

    open fun onContentResumeRequested() {}
}
