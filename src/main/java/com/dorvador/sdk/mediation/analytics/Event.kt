package com.dorvador.sdk.mediation.analytics

import com.dorvador.sdk.mediation.EventType

/**
 * One analytics event as it is stored: what AdLogger passed, the entry's ttl and eCPM when a
 * configuration was given, the device and session identifiers, and the time it was built in epoch
 * milliseconds. Gson writes it to the database column, so field names are the JSON keys.
 */
data class Event(
    val reqId: String,
    val eventType: EventType,
    val params: Map<String, String>,
    val adType: String,
    val placementId: String,
    val adUnitId: String,
    val sdkName: String,
    val ttl: Long? = null,
    val eCPM: Double? = null,
    val sessionId: String,
    val advertisingId: String,
    val publicIp: String,
    val networkType: String,
    val userAgent: String,
    val deviceDetails: Map<String, String>,
    val time: Long,
)
