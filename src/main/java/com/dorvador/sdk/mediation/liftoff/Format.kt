package com.dorvador.sdk.mediation.liftoff

import com.google.gson.annotations.SerializedName

/**
 * Example
 *{
 *     "w":300,
 *     "h":250
 * }
 */
data class Format(
    @SerializedName("w")
    var width: Int? = 300,
    @SerializedName("h")
    var height: Int? = 250
)
