/*
 * Lists the remote configuration sources the factory can build; S3BUCKET is the only one.
 */
package com.dorvador.sdk.mediation

enum class RemoteConfigurationType {
    S3BUCKET
}
