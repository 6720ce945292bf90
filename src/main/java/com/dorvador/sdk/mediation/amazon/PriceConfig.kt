package com.dorvador.sdk.mediation.amazon

import com.google.gson.annotations.SerializedName

/**
 * Amazon price points: each price point key maps to its price.
 * {"pricePoints": {"<price point>": 1.25}}
 */
data class PriceConfig(
    @SerializedName("pricePoints")
    val pricePoints: Map<String, Double>?
)
