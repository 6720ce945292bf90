package com.dorvador.sdk.mediation

fun interface RemoteConfigListener {
    fun onConfigFetched(isFetched: Boolean)
}

/**
 * True when the cached config must be fetched again: no refresh time, no timestamp, or a cache
 * older than refreshTime minutes.
 */
internal fun checkRefreshTime(refreshTime: Int?, timestamp: Long?): Boolean {
    if (refreshTime == null || timestamp == null) return true
    return System.currentTimeMillis() - timestamp > refreshTime * 60_000L
}
