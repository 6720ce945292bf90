/*
 * The mediation networks; names such as ADMOB appear as sdkName in stored events.
 */
package com.dorvador.sdk.mediation

enum class SDK {
    ADMOB,
    AMAZON,
    AMAZON_DIRECT,
    APPLOVIN,
    DORVADOR,
    GAM,
    IRONSOURCE,
    LIFTOFF,
    META,
}
