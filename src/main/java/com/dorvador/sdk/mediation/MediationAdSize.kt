/*
 * An ad size given as width and height, equal when both numbers match.
 */
package com.dorvador.sdk.mediation

data class MediationAdSize(val width: Int, val height: Int)
