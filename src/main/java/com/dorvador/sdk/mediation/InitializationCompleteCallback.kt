/*
 * Callback an adapter answers once its network's initialization succeeds or fails.
 */
package com.dorvador.sdk.mediation

interface InitializationCompleteCallback {
    fun onInitializationSucceeded()
    fun onInitializationFailed(error: String)
}
