/*
 * Supplies the stored ad configuration that the manager reads, and a PriceConfig.
 */
package com.dorvador.sdk.mediation

import com.dorvador.sdk.mediation.amazon.PriceConfig

interface AdConfigurationProvider {
    fun getAdConfiguration(): AdConfiguration
    fun getAmazonPricePointConfig(): PriceConfig
}
