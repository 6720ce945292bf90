/*
 * Contract for fetching remote configuration with a listener, then reading it back as strings.
 */
package com.dorvador.sdk.mediation

import android.content.Context

interface RemoteConfiguration {
    @Throws(InterruptedException::class)
    fun fetch(context: Context, callback: RemoteConfigListener)
    fun getString(): String
    fun getStringAmzpp(): String
}
