/*
 * Holds the string keys that analytics events use for their parameters, covering init, request,
 * response, click, impression, cache and error fields. Each constant is the key text that gets
 * written into an event.
 */
package com.dorvador.sdk.mediation.analytics

object AnalyticsConstants {
    const val PARAM_IS_INIT = "isInit"
    const val PARAM_IS_REQUEST = "isRequest"
    const val PARAM_IS_REQUEST_ADAPTER = "isRequestAdapter"
    const val PARAM_IS_RESPONSE = "isResponse"
    const val PARAM_IS_CLICK = "isClicked"
    const val PARAM_IS_IMPRESSION = "isImpression"
    const val PARAM_CONFIG_FETCH = "status"
    const val PARAM_CACHE_LOAD="cl"
    const val PARAM_IS_ON_SUCCESS = "isOnSuccess"
    const val PARAM_EXCEPTION_STACKTRACE = "stackTrace"
    const val PARAM_EXCEPTION_MESSAGE = "message"
    const val PARAM_ERROR_LOG = "errorLog"
    const val PARAM_SDK_KEY = "sdkKey"
    const val PARAM_PLACEMENT_ID = "placementId"
    const val PARAM_AD_UNIT_ID = "adUnitId"
    const val PARAM_IS_CACHED = "isCached"
    const val PARAM_AD_TYPE="adType"
   /**
    * PARAM_SDK_NAME and PARAM_SDK share the value "sdkName", so either one sets the same entry.
    */
   const val PARAM_SDK_NAME = "sdkName"
    const val PARAM_SDK = "sdkName"
    const val PARAM_HEADLINE="headline"
    const val PARAM_BODY="body"
    const val PARAM_INTENT="intent"
}
