/*
 * Turns AdMob's server parameters bundle into a ServerParameter that holds only the yield group
 * bid price, with placementId left null. A missing parameter string returns null, and malformed
 * JSON or an absent price field is logged and also returns null.
 */
@file:JvmName("AdMobDirectCustomAdapterKt")

package com.dorvador.sdk.mediation.admob.adapter

import android.os.Bundle

import com.dorvador.sdk.mediation.gam.adapter.ServerParameter
import com.dorvador.sdk.mediation.util.log

import org.json.JSONObject

fun extractServerParameter(serverExtra: Bundle): ServerParameter? {
    return runCatching {
        val parameter = serverExtra.getString(AdMobDirectCustomAdapter.KEY_PARAMETER)
        parameter?.let {
            val jObj = JSONObject(parameter)
            ServerParameter(placementId = null, yieldGroupBidPriceRange = jObj.getString(AdMobDirectCustomAdapter.KEY_YIELD_GROUP_BID_PRICE))
        }
    }.onFailure {
        "json parsing error is ${it.message}".log()
    }.getOrNull()
}
