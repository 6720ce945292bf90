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
    // Malformed JSON throws JsonSyntaxException; empty input yields null, which fails the non-null
    // type.
    val adConfiguration: AdConfiguration = Gson().fromJson(jsonString, AdConfiguration::class.java)

    return adConfiguration
  }

  override fun getAmazonPricePointConfig(): PriceConfig {
    val jsonString = remoteConfiguration.getStringAmzpp()
    // The same parsing rules apply to the Amazon price-point string.
    val priceConfig: PriceConfig = Gson().fromJson(jsonString, PriceConfig::class.java)

    return priceConfig
  }
}
