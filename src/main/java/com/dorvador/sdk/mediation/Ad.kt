package com.dorvador.sdk.mediation

/**
 * What every loaded ad shares. eCPM and adUnit are null unless the ad knows them.
 */
interface Ad {
    val adType: AdType
    val sdk: SDK
    val ttl: Long
    val eCPM: Double?
        get() = null
    val adUnit: String?
        get() = null

    fun destroy()
}
