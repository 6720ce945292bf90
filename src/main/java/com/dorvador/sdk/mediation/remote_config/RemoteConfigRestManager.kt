package com.dorvador.sdk.mediation.remote_config

import android.content.Context
import com.dorvador.sdk.mediation.RemoteConfigListener
import com.dorvador.sdk.mediation.remote_config.db.RemoteConfig
import com.dorvador.sdk.mediation.remote_config.db.RemoteConfigAmazon

interface RemoteConfigRestManager {
    // Fetches the remote config and invokes the callback with the result.
    fun fetchConfig(context: Context, callback: RemoteConfigListener)
    fun getConfig(): RemoteConfig?
    // Returns the refresh time, if available.
    @Throws(InterruptedException::class)
    fun getRefreshTime(): Int?

    // Fetches the remote config for Amazon.
    fun fetchConfigAmzpp(
        context: Context
    )
    fun getConfigAmzpp(): RemoteConfigAmazon?
}
