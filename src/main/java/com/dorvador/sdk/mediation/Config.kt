package com.dorvador.sdk.mediation

/**
 * The remote config's body. Gson fills it, so field names match the JSON keys.
 */
class Config internal constructor(
    val adPartners: List<AdPartner>,
    internal val placements: List<Placement>,
    val targeting: Targeting? = null,
)

data class Settings(val id: String)

data class Targeting(val enabledTargetingSets: List<String>?)

class Experiment

internal data class SdkAdapter(
    val name: SDK,
    val adUnitId: String,
    val eCPM: Double? = null,
    val ttl: Long = 0,
    val adSize: List<MediationAdSize>? = null,
    val nativeCustomFormatId: List<String>? = null,
)
