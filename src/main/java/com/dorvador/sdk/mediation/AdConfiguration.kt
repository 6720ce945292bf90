/*
 * Parsed ad setup holding an ID, Config, SDK version and refresh minutes.
 */
package com.dorvador.sdk.mediation

public data class AdConfiguration(
  val id: String,
  val config: Config,
  val sdkVersion: String,
  val refreshTimeInMinutes: Int
)
