/*
 * Turns JSON text from a RemoteConfiguration into typed objects with Gson, reading the ad setup
 * and the Amazon price points through two separate getters.
 */
package com.dorvador.sdk.mediation

import android.content.Context
import com.dorvador.sdk.mediation.amazon.PriceConfig
import com.google.gson.Gson

public class AdConfigurationProviderImpl(
  private val remoteConfiguration: RemoteConfiguration,
  private val context: Context,
) : AdConfigurationProvider {
  override fun getAdConfiguration(): AdConfiguration {
    val jsonString = remoteConfiguration.getString()
    // A new Gson is created on every call, and no parsed result is cached.
    return Gson().fromJson(jsonString, AdConfiguration::class.java)
  }

  override fun getAmazonPricePointConfig(): PriceConfig {
    val jsonString = remoteConfiguration.getStringAmzpp()
    return Gson().fromJson(jsonString, PriceConfig::class.java)
  }
}
