/*
 * Partner SDK entry in which isInitialized is nullable and defaults to false.
 */
package com.dorvador.sdk.mediation

public data class AdPartner(
  val name: SDK,
  val isEnabled: Boolean,
  val isInitialized: Boolean? = false,
  val minSdkVersion: String,
  val settings: Settings,
)
