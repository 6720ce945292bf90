package com.dorvador.sdk.mediation.liftoff

import com.google.gson.annotations.SerializedName

/**
 * {
 *     "bid_token": "<token>"
 * }
 */
data class BidToken(
    @SerializedName("bid_token")
    var bidtoken: String? = null
)
