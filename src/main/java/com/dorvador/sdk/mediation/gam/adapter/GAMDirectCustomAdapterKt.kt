/*
 * Reads the adapter's JSON parameter from GAM's server bundle. It returns null when the key is
 * absent, or logs and returns null when the JSON is malformed or lacks either field.
 */
@file:JvmName("GAMDirectCustomAdapterKt")

package com.dorvador.sdk.mediation.gam.adapter

import android.os.Bundle

import com.dorvador.sdk.mediation.util.log

import org.json.JSONObject

fun extractServerParameter(serverExtra: Bundle): ServerParameter? {
    return try {
        serverExtra.getString(GAMDirectCustomAdapter.KEY_PARAMETER)?.let {
            val json = JSONObject(it)
            ServerParameter(
                placementId = json.getString(GAMDirectCustomAdapter.KEY_PLACEMENT_ID),
                yieldGroupBidPriceRange = json.getString(GAMDirectCustomAdapter.KEY_YIELD_GROUP_BID_PRICE)
            )
        }
    } catch (e: Throwable) {
        "json parsing error is ${e.message}".log()
        null
    }
}
