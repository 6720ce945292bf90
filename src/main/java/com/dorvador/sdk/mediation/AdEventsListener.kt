package com.dorvador.sdk.mediation

/** Listener for ad events during ad interactions. */
public abstract class AdEventsListener {
  /**
   * Called when an impression (view) occurs for the ad. This typically indicates that the ad has
   * been successfully displayed to the user.
   */
  public abstract fun onAdImpression()

  /** Called when the user clicks on the ad. This is triggered by a user interaction with the ad. */
  public abstract fun onAdClicked()

  /**
   * Called when revenue is recognized from the ad. This callback is invoked when the ad generates
   * revenue.
   *
   * @param revenue The amount of revenue generated.
   * @param adUnitId The ad unit ID associated with the event.
   * @param network The name of the network that generated the revenue.
   */
  public abstract fun onAdRevenuePaid(
    revenue: Double,
    adUnitId: String,
    network: String,
  )
}
