/*
 * Formats a placement entry can request; each maps to one adapter load.
 */
package com.dorvador.sdk.mediation

enum class AdType {
    APP_OPEN,
    BANNER,
    INTERSTITIAL,
    NATIVE,
    NATIVE_CUSTOM,
    REWARDED,
    REWARDED_INTERSTITIAL,
    UNIFIED,
    UNIFIED_AOI,
}
