package com.dorvador.sdk.mediation

/**
 * AD_ECPM is a paid event; the others are the manager's own events.
 */
enum class EventType {
    AD_ECPM,
    SDK_INIT,
    CONFIG_FETCH,
    AD_REQUEST,
    AD_RESPONSE,
    AD_CLICK,
    AD_IMPRESSION,
}
