/*
 * Hears the status of each enabled partner once all of them have answered.
 */
package com.dorvador.sdk.mediation

interface InitializationListener {
    fun onInitializationComplete(adapterStatus: List<AdapterStatus>)
}
