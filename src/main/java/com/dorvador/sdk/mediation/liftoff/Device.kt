package com.dorvador.sdk.mediation.liftoff

import com.google.gson.annotations.SerializedName

/**
 * "device":{
 *       "ua":"{user-agent}",
 *       "ip":"203.0.113.50",
 *       "ifa":"000000000-0000-0000-0000-000000000000", //replace with your advertising id
 *       "lmt":0
 *    }
 */
data class Device(
    @SerializedName("ua")
    var ua: String? = null,
    @SerializedName("ifa")
    var ifa: String? = null,
    @SerializedName("ext")
    val ext: String? = null
)
