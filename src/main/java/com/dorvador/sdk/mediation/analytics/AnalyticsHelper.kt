/*
 * Each createEvent call copies the caller's fields into an Event, adds the configuration's ttl and
 * eCPM when one is given, asks the shared identifier helper for the device and network
 * identifiers, and stamps the build time.
 */
package com.dorvador.sdk.mediation.analytics

import android.content.Context
import com.dorvador.sdk.mediation.EventType
import com.dorvador.sdk.mediation.MediationAdConfiguration

/**
 * Builds analytics events. One AdIdentifierHelper serves every event, so all events of this
 * instance share its session id.
 */
class AnalyticsHelper(private val context: Context) {

    private val identifierHelper = AdIdentifierHelper(context)

    fun createEvent(
        reqId: String,
        eventType: EventType,
        params: MutableMap<String, String>,
        adType: String,
        placementId: String,
        adUnitId: String,
        sdkName: String,
        configuration: MediationAdConfiguration?
    ): Event {
        // toMap copies params and the device details, so later changes to the caller's mutable map
        // don't alter a built event; time is the build time, which Analytics stores as the row
        // timestamp.
        return Event(
            reqId = reqId,
            eventType = eventType,
            params = params.toMap(),
            adType = adType,
            placementId = placementId,
            adUnitId = adUnitId,
            sdkName = sdkName,
            ttl = configuration?.ttl,
            eCPM = configuration?.eCPM,
            sessionId = identifierHelper.getSessionId(),
            advertisingId = identifierHelper.getAdvertisingId(),
            publicIp = identifierHelper.getPublicIP(),
            networkType = identifierHelper.getCurrentNetworkType(context),
            userAgent = identifierHelper.getUserAgentString(),
            deviceDetails = identifierHelper.getDeviceDetails().toMap(),
            time = System.currentTimeMillis(),
        )
    }
}
