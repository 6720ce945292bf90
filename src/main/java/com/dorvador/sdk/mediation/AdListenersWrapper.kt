/*
 * Mutable holder for up to four optional listener kinds, one per ad format, where null means none
 * is set.
 */
package com.dorvador.sdk.mediation

public class AdListenersWrapper {
  public var adsEventsListener: AdEventsListener? = null
  public var interstitialAdEventsListener: InterstitialAdEventsListener? = null
  public var rewardedAdEventsListener: RewardedAdEventsListener? = null
  public var appOpenAdEventsListener: AppOpenAdEventsListener? = null

  /**
   * Every argument defaults to null, so AdListenersWrapper() with no arguments gives an empty
   * wrapper whose fields can be set later.
   */
  public constructor(
    adsEventsListener: AdEventsListener? = null,
    interstitialAdEventsListener: InterstitialAdEventsListener? = null,
    rewardedAdEventsListener: RewardedAdEventsListener? = null,
    appOpenAdEventsListener: AppOpenAdEventsListener? = null,
  ) {
    this.adsEventsListener = adsEventsListener
    this.interstitialAdEventsListener = interstitialAdEventsListener
    this.rewardedAdEventsListener = rewardedAdEventsListener
    this.appOpenAdEventsListener = appOpenAdEventsListener
  }
}
