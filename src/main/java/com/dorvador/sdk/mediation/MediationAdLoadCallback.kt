package com.dorvador.sdk.mediation

/**
 * onSuccess returns the callback that the ad reports its events to, or null when nobody listens.
 */
interface MediationAdLoadCallback<T, C> {
    fun onSuccess(adInstance: T): C?
    fun onFailure(adError: AdError)
}
