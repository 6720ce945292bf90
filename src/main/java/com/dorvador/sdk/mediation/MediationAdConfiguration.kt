package com.dorvador.sdk.mediation

import android.content.Context

/**
 * One network entry's load request: the app's request, the entry's values and the targeting.
 */
class MediationAdConfiguration internal constructor(
    val context: Context,
    internal val placement: Placement,
    val reqId: String,
    val sdk_name: SDK,
    val adUnitId: String,
    val eCPM: Double? = null,
    val ttl: Long = 0,
    val adSize: List<MediationAdSize>? = null,
    val nativeCustomFormatId: List<String>? = null,
    val adTargeting: Map<String, String>? = null,
    val adaptiveAdWidth: Int? = null,
    val adaptiveAdHeight: Int? = null,
    val adaptiveType: String? = null,
    val customTargetingValues: Map<String, String>? = null,
    val publisherProvidedId: String? = null,
    val isHeaderBidding: Boolean = false,
)
