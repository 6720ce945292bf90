/*
 * Data class pairing an adapter name with a boolean status, compared by value.
 */
package com.dorvador.sdk.mediation

data class AdapterStatus(
    val adapterName: String,
    val status: Boolean
)
