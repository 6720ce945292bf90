/*
 * Converts a mediation configuration into a Google Ad Manager request that carries custom
 * targeting and an optional publisher-provided id.
 */
@file:JvmName("GAMAdapterKt")

package com.dorvador.sdk.mediation.gam

import androidx.annotation.Keep
import com.dorvador.sdk.mediation.MediationAdConfiguration
import com.dorvador.sdk.mediation.getAdRequestAsMap
import com.google.android.gms.ads.admanager.AdManagerAdRequest

@Keep
internal fun MediationAdConfiguration.getAdRequest(adTargeting: Map<String, String>?): AdManagerAdRequest {
    val request = AdManagerAdRequest.Builder()
    // String values are added as they are. Non-empty lists keep only their String elements. Empty
    // lists and any other value type are dropped.
    getAdRequestAsMap(adTargeting).forEach { (key, value) ->
        when (value) {
            is String -> request.addCustomTargeting(key,value)
            is List<*> -> if(value.isNotEmpty())
                request.addCustomTargeting(key,value.filterIsInstance<String>())
        }
    }
    publisherProvidedId?.run(request::setPublisherProvidedId)
    return request.build()
}
