/*
 * Native-ad loader contract; results and failures return through the callback.
 */
package com.dorvador.sdk.mediation

interface NativeAdLoader {
    fun loadNativeAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationNativeAd, MediationCallback>
    )
}
