/*
 * Pairs an optional ad type and a priority with its SDK adapters and optional header-bidding
 * adapters.
 */
package com.dorvador.sdk.mediation

internal data class RequestConfiguration(
    val adType: AdType?,
    val priority: Double,
    var sdkAdapters: List<SdkAdapter>,
    val headerBiddingAdapters: List<SdkAdapter>? = null,
)
