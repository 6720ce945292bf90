package com.dorvador.sdk.mediation.liftoff

import com.google.gson.annotations.SerializedName

// example
/**
 * {
 *    "format":[
 *       {
 *          "w":300,
 *          "h":250
 *       }
 *    ]
 * }
 */
data class Banner(
    @SerializedName("format")
    var format: List<Format> = listOf(Format())
)
