/*
 * Creates the adapter object for a given network SDK.
 */
package com.dorvador.sdk.mediation

interface AdapterFactory {
    fun createAdapter(sdk: SDK): Adapter
}
