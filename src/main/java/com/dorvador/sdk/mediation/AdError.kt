package com.dorvador.sdk.mediation

/**
 * Represents an error that occurred during an ad event. This class is used to encapsulate details
 * about the error, such as an error code and an optional descriptive message.
 *
 * @property errorCode A code representing the error.
 * @property errorMessage An optional message describing the error in detail.
 */
public data class AdError(
  val errorCode: Int,
  val errorMessage: String? = null,
)
