/*
 * Mediation settings per id; isInitialized is mutable, nullable and defaults to false.
 */
package com.dorvador.sdk.mediation

data class MediationConfiguration(val id: String, var isInitialized: Boolean? = false, val integrationVersion: String?, val fromCustomAdapter: Boolean)
