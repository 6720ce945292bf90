package com.dorvador.sdk.mediation.amazon

import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.SDKUtilities
import com.dorvador.sdk.mediation.DorvaDor
import com.dorvador.sdk.mediation.MediationAdConfiguration

/**
 * The price of the response's price point in the Amazon price-point config, or null when the
 * config can't be read or lacks that price point.
 */
fun getECPMFromPricePoints(
    configuration: MediationAdConfiguration,
    dtbAdResponse: DTBAdResponse
): Double? {
    return try {
        val pricePoint = SDKUtilities.getPricePoint(dtbAdResponse)
        DorvaDor.adConfigurationProvider.getAmazonPricePointConfig().pricePoints?.get(pricePoint)
    } catch (e: Exception) {
        // An uninitialized provider, missing or malformed config all mean no price.
        null
    }
}
