package com.dorvador.sdk.mediation.remote_config

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Fetches the raw (encrypted) config text from a full URL; no converter is involved.
 */
interface RemoteConfigApiService {
    @GET
    suspend fun fetchJsonFromUrl(@Url url: String): Response<ResponseBody>
}
