/*
 * Holds the integer reward amount delivered through onUserEarnedReward callbacks.
 */
package com.dorvador.sdk.mediation

data class Reward(
    val amount: Int,
)
