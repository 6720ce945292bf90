/*
 * Contract for a custom-format native ad built on Google Mobile Ads types. It reads image and text
 * assets by name and exposes media, open measurement, and manual click and impression reporting.
 */
package com.dorvador.sdk.mediation

import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeCustomFormatAd

interface MediationNativeCustomFormatAd: Ad {
    fun getAvailableAssetNames(): List<String>
    fun getCustomFormatId(): String

    fun getImage(assetName: String): NativeAd.Image?

    fun getMediaContent(): MediaContent?

    fun getText(assetName: String): CharSequence?

    fun performClick(assetName: String)

    fun recordImpression()
    fun getDisplayOpenMeasurement(): NativeCustomFormatAd.DisplayOpenMeasurement?
    var mediationCallback: MediationCallback?
    override fun destroy()
}
