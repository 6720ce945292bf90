/*
 * Wraps a Google Mobile Ads NativeCustomFormatAd so it fits the MediationNativeCustomFormatAd
 * interface, with every asset read, click and impression passed straight to the wrapped ad. The ad
 * type and SDK are fixed, and the time to live is whatever expiry the creator supplies. A
 * mediation callback is not kept here; it goes to the lambda the creator passes in, so the creator
 * decides where callbacks live.
 */
package com.dorvador.sdk.mediation.gam

import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.MediationCallback
import com.dorvador.sdk.mediation.MediationNativeCustomFormatAd
import com.dorvador.sdk.mediation.SDK
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeCustomFormatAd

internal class GAMNativeCustomFormatAd(
    private val ad: NativeCustomFormatAd,
    private val expiry: Long,
    private val onMediationCallbackSet: (MediationCallback?) -> Unit
) : MediationNativeCustomFormatAd {
    override val adType = AdType.NATIVE_CUSTOM
    override val sdk = SDK.GAM
    /**
     * Reports the constructor's expiry unchanged; nothing here checks or counts it down.
     */
    override val ttl: Long = expiry

    override fun destroy() {
        // Releases the wrapped Google ad; this class keeps no state of its own to clear.
        ad.destroy()
    }

    override fun getAvailableAssetNames(): MutableList<String> {
        return ad.availableAssetNames
    }

    override fun getCustomFormatId(): String {
        return ad.customFormatId
    }

    override fun getDisplayOpenMeasurement(): NativeCustomFormatAd.DisplayOpenMeasurement {
        return ad.displayOpenMeasurement
    }

    override fun getImage(assetName: String): NativeAd.Image? {
        return ad.getImage(assetName)
    }

    override fun getMediaContent(): MediaContent? {
        return ad.mediaContent
    }

    // Always reads as null; setting it forwards the callback to onMediationCallbackSet.
    override var mediationCallback: MediationCallback?
        get() = null
        set(value) {
            onMediationCallbackSet(value)
        }

    override fun getText(assetName: String): CharSequence? {
        return ad.getText(assetName)
    }

    /**
     * The asset name goes through as given, so it should be one of the names from
     * getAvailableAssetNames.
     */
    override fun performClick(assetName: String) {
        ad.performClick(assetName)
    }

    override fun recordImpression() {
        ad.recordImpression()
    }
}
