/*
 * Builds the configuration provider, always backed by the S3BUCKET remote configuration type.
 */
package com.dorvador.sdk.mediation

import android.content.Context

public object AdConfigurationProviderFactory {
  public fun create(context: Context): AdConfigurationProvider {
    val remoteConfigurationProvider =
        RemoteConfigurationFactory.createRemoteConfigurationProvider(RemoteConfigurationType.S3BUCKET)

    // Each call returns a new AdConfigurationProviderImpl instance.
    return AdConfigurationProviderImpl(remoteConfigurationProvider, context)
  }
}
