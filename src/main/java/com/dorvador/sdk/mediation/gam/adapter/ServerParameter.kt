/*
 * Holds the placement id and bid price range strings parsed from the server JSON.
 */
package com.dorvador.sdk.mediation.gam.adapter

data class ServerParameter(
    val placementId: String?,
    val yieldGroupBidPriceRange: String? = null
)
