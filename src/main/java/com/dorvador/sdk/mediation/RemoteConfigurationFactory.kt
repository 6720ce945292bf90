/*
 * Returns a new provider on every call; the exhaustive when needs a branch for any added type.
 */
package com.dorvador.sdk.mediation

internal object RemoteConfigurationFactory {
    fun createRemoteConfigurationProvider(type: RemoteConfigurationType): RemoteConfiguration {
        return when (type) {
            RemoteConfigurationType.S3BUCKET -> S3RemoteConfiguration()
        }
    }
}
