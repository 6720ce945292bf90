/*
 * Turns an Amazon direct video bid into a mediation rewarded ad. loadAd first requests a bid for
 * video slots built from the configured sizes. When the bid succeeds, it records the price and
 * fetches an interstitial, with this object as that interstitial's listener. The listener methods
 * then report the load result to the load callback and pass clicks, impressions and the close to
 * the returned mediationCallback. showAd reads interstitialAd, so it is only valid once a bid has
 * succeeded.
 */
package com.dorvador.sdk.mediation.amazon_direct

import android.app.Activity
import android.content.Context
import android.view.View

import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.MediationAdConfiguration
import com.dorvador.sdk.mediation.MediationAdLoadCallback
import com.dorvador.sdk.mediation.MediationCallback
import com.dorvador.sdk.mediation.MediationRewardedAd
import com.dorvador.sdk.mediation.MediationRewardedCallback
import com.dorvador.sdk.mediation.SDK
import com.dorvador.sdk.mediation.amazon.getECPMFromPricePoints
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdInterstitial
import com.amazon.device.ads.DTBAdInterstitialListener
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.SDKUtilities

internal class AmazonDirectRewardedAd(
    private val configuration: MediationAdConfiguration,
    private val callback: MediationAdLoadCallback<MediationRewardedAd, MediationCallback>
) : MediationRewardedAd, DTBAdInterstitialListener {

    /**
     * Assigned only in the bid's onSuccess; reading it earlier, as showAd would, throws because it
     * is lateinit.
     */
    private lateinit var interstitialAd: DTBAdInterstitial

    override val ttl: Long get() {
        return configuration.ttl
    }

    /**
     * Stays null until a bid response has arrived.
     */
    override val eCPM: Double? get() {
        return adBidPrice
    }

    override val adType: AdType get() {
        return AdType.REWARDED
    }

    override val sdk: SDK get() {
        return SDK.AMAZON_DIRECT
    }

    private var adBidPrice: Double? = null
    override var mediationCallback: MediationRewardedCallback? = null

    fun loadAd() {
        // build video slot sizes from the configured ad sizes
        val videoSlotSizes = configuration.adSize?.map {
            // Each configured size becomes a video slot tagged with the ad unit id; an empty size
            // list yields an empty array rather than null.
            DTBAdSize.DTBVideo(it.width, it.height, configuration.adUnitId)
        }?.toTypedArray()

        when {
            // Only a null adSize list takes this branch with code 304.
            videoSlotSizes == null -> {
                callback.onFailure(com.dorvador.sdk.mediation.AdError(304, "Slot id absent"))
            }

            else -> {
                DTBAdRequest().apply {
                    setSizes(*videoSlotSizes)
                }.loadAd(object : DTBAdCallback {
                    // A bid failure is reported with code 306, the same code later used for a
                    // render failure.
                    override fun onFailure(adError: AdError) {
                        callback.onFailure(
                            com.dorvador.sdk.mediation.AdError(306, adError.message)
                        )
                    }

                    override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                        // The price is stored when the bid arrives, before the interstitial loads,
                        // so eCPM already has it once success is reported.
                        adBidPrice = getECPMFromPricePoints(configuration, dtbAdResponse)

                        interstitialAd =
                            DTBAdInterstitial(configuration.context, this@AmazonDirectRewardedAd)

                        // The bid info from the response drives the fetch, and its outcome arrives
                        // through onAdLoaded or onAdFailed.
                        interstitialAd.fetchAd(SDKUtilities.getBidInfo(dtbAdResponse))
                    }

                })
            }
        }
    }

    override fun showAd(context: Context) {
        // A non-Activity context is reported through the load callback with code 101, not through
        // mediationCallback.
        when (context) {
            is Activity -> {
                interstitialAd.show()
            }

            else -> {
                callback.onFailure(com.dorvador.sdk.mediation.AdError(101, "Activity context is required"))
            }
        }
    }

    override fun destroy() {

    }

    /**
     * Uses the interface's default ad unit rather than configuration.adUnitId.
     */
    override val adUnit: String? get() {
        return super<MediationRewardedAd>.adUnit
    }

    override fun onAdLoaded(view: View?) {
        // Whatever onSuccess returns becomes the event callback only if it is a
        // MediationRewardedCallback; otherwise it is null and clicks, impressions and the close go
        // unreported.
        mediationCallback = callback.onSuccess(this) as? MediationRewardedCallback
    }

    override fun onAdFailed(view: View?) {
        // Reported through the load callback, so a failed render counts as a failed load.
        callback.onFailure(com.dorvador.sdk.mediation.AdError(306, "Ad Failed to render"))
    }

    override fun onAdClicked(view: View?) {
        mediationCallback?.onAdClicked()
    }

    override fun onAdOpen(view: View?) {
    }

    override fun onAdClosed(view: View?) {
        mediationCallback?.onVideoClosed()
    }

    override fun onImpressionFired(view: View?) {
        mediationCallback?.onAdImpression()
    }

    override fun onAdLeftApplication(view: View?) {
    }
}
