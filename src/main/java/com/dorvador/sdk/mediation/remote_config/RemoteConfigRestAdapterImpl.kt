/*
 * Fetches encoded remote configuration over HTTP and turns it into JSON. Both overrides send the
 * URL through a lazily built Retrofit service and read the whole body as text. They pass that
 * text, with the key from EncryptionUtils.getSecretKey, to EncryptionUtil.decryptAndDecompress,
 * which decodes, XORs, inflates and parses it. Failures are logged and yield null, except
 * coroutine cancellation, which propagates.
 */
package com.dorvador.sdk.mediation.remote_config

import android.content.Context
import android.util.Log
import com.dorvador.sdk.mediation.configHost
import com.dorvador.sdk.mediation.internal.EncryptionUtils
import com.google.gson.JsonObject
import kotlinx.coroutines.CancellationException
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

internal object RemoteConfigRestAdapterImpl : RemoteConfigRestAdapter {

    /**
     * Computed once, when this object is first used; Retrofit's baseUrl rejects a URL whose path
     * does not end in a slash.
     */
    private val BASE_URL = "${configHost()}/"

    private val restApi by lazy {
        // Built on the first fetch and shared after that. Three-second timeouts with no connection
        // retry send a slow or unreachable host quickly into the catch block.
        val client = OkHttpClient.Builder()
            .connectTimeout(3000, TimeUnit.MILLISECONDS)
            .readTimeout(3000, TimeUnit.MILLISECONDS)
            .writeTimeout(3000, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(false)
            .build()

        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            .build()
            .create(RemoteConfigApiService::class.java)
    }

    /**
     * Fetches JSON data from the specified URL, decrypts it, and returns the parsed JSON object.
     *
     * @param context The application context used to access the encryption key.
     * @param url The full URL to fetch the JSON data from.
     * @return A JsonObject with the decrypted data if the call succeeds, or null if an error occurs.
     */
    override suspend fun fetchJson(context: Context, url: String): JsonObject? {
        try {
            val response = restApi.fetchJsonFromUrl(url)
            // On a non-2xx status the error body is logged and no decoding is attempted.
            if (!response.isSuccessful) {
                Log.e(
                    "RemoteConfigRestAdapter",
                    "Failed to fetch JSON: ${response.errorBody()?.string()}"
                )
                return null
            }
            val responseBody = response.body()?.string()
            // A null or empty body returns null before any Base64 or inflate work.
            if (responseBody.isNullOrEmpty()) {
                Log.e("RemoteConfigRestAdapter", "Response body is null")
                return null
            }
            // Bad Base64, a corrupt deflate stream or JSON that is not an object throws here and
            // is caught below.
            return EncryptionUtil.decryptAndDecompress(responseBody, EncryptionUtils.getSecretKey(context))
        } catch (e: Exception) {
            // Rethrown so that cancelling the calling coroutine cancels the fetch rather than
            // producing a null result.
            if (e is CancellationException) throw e
            Log.e("RemoteConfigRestAdapter", "Failed to fetch JSON", e)
            return null
        }
    }

    /**
     * Follows the same request, decode and error path as fetchJson, with the same key.
     */
    override suspend fun fetchJsonAmzpp(context: Context, url: String): JsonObject? {
        try {
            val response = restApi.fetchJsonFromUrl(url)
            if (!response.isSuccessful) {
                Log.e(
                    "RemoteConfigRestAdapter",
                    "Failed to fetch JSON: ${response.errorBody()?.string()}"
                )
                return null
            }
            val responseBody = response.body()?.string()
            if (responseBody.isNullOrEmpty()) {
                Log.e("RemoteConfigRestAdapter", "Response body is null")
                return null
            }
            return EncryptionUtil.decryptAndDecompress(responseBody,
                EncryptionUtils.getSecretKey(context))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Log.e("RemoteConfigRestAdapter", "Failed to fetch JSON", e)
            return null
        }
    }
}
