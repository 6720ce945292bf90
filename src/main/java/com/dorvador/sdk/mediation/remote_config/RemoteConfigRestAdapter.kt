/*
 * Declares two suspending fetches that turn a URL into a parsed JsonObject, or null.
 */
package com.dorvador.sdk.mediation.remote_config

import android.content.Context
import com.google.gson.JsonObject

interface RemoteConfigRestAdapter {
    suspend fun fetchJson(context: Context, url: String): JsonObject?
    suspend fun fetchJsonAmzpp(context: Context, url: String): JsonObject?
}
