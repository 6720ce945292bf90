package com.dorvador.sdk.mediation

import android.content.Context
import com.dorvador.sdk.mediation.remote_config.RemoteConfigRestAdapterImpl
import com.dorvador.sdk.mediation.remote_config.RemoteConfigRestManager
import com.dorvador.sdk.mediation.remote_config.RemoteConfigRestManagerImpl

internal class S3RemoteConfiguration : RemoteConfiguration {
    private var remoteConfig: RemoteConfigRestManager? = null

    @Throws(InterruptedException::class)
    override fun fetch(context: Context, callback: RemoteConfigListener) {
        // Each fetch builds a new manager and replaces the one the getters read.
        val config = RemoteConfigRestManagerImpl(context, RemoteConfigRestAdapterImpl)
        this.remoteConfig = config
        val remoteConfig = config.getConfig()
        // Refetch when nothing is cached, the cached text is empty, or checkRefreshTime says so.
        if (remoteConfig == null
            || "${remoteConfig.config}".isEmpty()
            || checkRefreshTime(this.remoteConfig?.getRefreshTime(), remoteConfig.timestamp)
        ) {
            // fetchConfig reports through callback itself; the cached path reports true directly.
            this.remoteConfig?.fetchConfig(context, callback)
        } else {
            callback.onConfigFetched(true)
        }
    }

    /**
     * The template turns a missing config into the text "null", never an empty string.
     */
    override fun getString(): String {
        return "${
            remoteConfig?.getConfig()?.config
        }"
    }

    override fun getStringAmzpp(): String {
        return "${
            remoteConfig?.getConfigAmzpp()?.config
        }"
    }
}
