/*
 * Singleton that hands ad events to Analytics and uses AnalyticsHelper to build each one;
 * initialize must run before logEvent, and calling it again replaces both objects.
 */
package com.dorvador.sdk.mediation

import com.dorvador.sdk.mediation.analytics.Analytics
import com.dorvador.sdk.mediation.analytics.AnalyticsHelper

public object AdLogger {
  private var analytics: Analytics? = null
  private var analyticsHelper: AnalyticsHelper? = null

  public fun initialize(
    analytics: Analytics,
    analyticsHelper: AnalyticsHelper,
  ) {
    this.analytics = analytics
    this.analyticsHelper = analyticsHelper
  }

  public fun logEvent(
    reqId: String,
    eventType: EventType,
    adType: AdType? = null,
    placementId: String? = null,
    adUnitId: String? = null,
    sdkName: SDK? = null,
    error: AdError? = null,
    configuration: MediationAdConfiguration? = null,
    extraParams: Map<String, String> = emptyMap(),
  ) {
    // Without initialize, these checks throw IllegalStateException.
    checkNotNull(analytics) { "AdLogger is not initialized. Call AdLogger.initialize() first." }
    checkNotNull(analyticsHelper) {
      "AdLogger is not initialized. Call AdLogger.initialize() first."
    }

    // errorLog holds the AdError's data-class text, e.g. AdError(errorCode=3, errorMessage=null);
    // extraParams are added after it, so an extraParams key named errorLog overwrites it.
    val params =
        buildMap {
              error?.let {
                put("errorLog", it.toString())
              }
              putAll(extraParams)
            }
            .toMutableMap()

    // Missing optional values are sent as empty strings, so a null adType, for example, gives "".
    analytics!!.logEvent(
        analyticsHelper!!.createEvent(
            reqId,
            eventType,
            params,
            adType?.name ?: "",
            placementId ?: "",
            adUnitId ?: "",
            sdkName?.name ?: "",
            configuration))
  }
}
