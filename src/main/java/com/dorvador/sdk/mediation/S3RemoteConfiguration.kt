/*
 * Supplies remote configuration through a REST manager, reusing its cached config unless that
 * config is missing, empty or due for refresh. fetch must run before the getters, because they
 * read from the manager that fetch stores.
 */
package com.dorvador.sdk.mediation

import android.content.Context
import com.dorvador.sdk.mediation.remote_config.RemoteConfigRestAdapterImpl
import com.dorvador.sdk.mediation.remote_config.RemoteConfigRestManager
import com.dorvador.sdk.mediation.remote_config.RemoteConfigRestManagerImpl

internal class S3RemoteConfiguration : RemoteConfiguration {
    private var remoteConfig: RemoteConfigRestManager? = null

    @Throws(InterruptedException::class)
    override fun fetch(context: Context, callback: RemoteConfigListener) {
        val config = RemoteConfigRestManagerImpl(context, RemoteConfigRestAdapterImpl)
        remoteConfig = config
        val cachedConfig = config.getConfig()
        if (cachedConfig == null
            || "${cachedConfig.config}".isEmpty()
            || checkRefreshTime(config.getRefreshTime(), cachedConfig.timestamp)
        ) {
            config.fetchConfig(context, callback)
        } else {
            // The cached config is still usable, so the listener is told success without calling
            // fetchConfig.
            callback.onConfigFetched(true)
        }
    }

    override fun getString(): String {
        // Before fetch, remoteConfig is null and the string template yields the text "null", not
        // an empty string.
        return "${remoteConfig?.getConfig()?.config}"
    }

    override fun getStringAmzpp(): String {
        return "${remoteConfig?.getConfigAmzpp()?.config}"
    }
}
