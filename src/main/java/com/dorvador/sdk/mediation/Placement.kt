/*
 * Holds a placement's id, request configurations, preload flag and optional experiments.
 */
package com.dorvador.sdk.mediation

internal data class Placement(
    val id: String,
    var requestConfigurations: List<RequestConfiguration>,
    val preloadAds: Boolean = false,
    val experiments: List<Experiment>? = null,
)
