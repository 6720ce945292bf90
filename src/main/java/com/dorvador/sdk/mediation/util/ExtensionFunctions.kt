package com.dorvador.sdk.mediation.util

// Logging is disabled; the message and prefix are ignored.
fun String.log(prefix: String = "")
{
}
