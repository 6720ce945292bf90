/*
 * Data holder linking an ad unit ID, a placement ID and an SDK name.
 */
package com.dorvador.sdk.mediation

public data class AdCacheMap(
  val adUnitId: String,
  val placementId: String,
  val sdk: String,
)
