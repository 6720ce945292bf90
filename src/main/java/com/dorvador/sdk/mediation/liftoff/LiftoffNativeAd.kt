/*
 * Wraps a Liftoff native ad from the Vungle SDK as a MediationNativeAd. loadAd creates the
 * NativeAd with this object as its listener and loads it either directly or from header-bid
 * markup. onAdLoaded binds the ad to three views built with this object, then reports success. The
 * text, rating and icon getters read the SDK ad on every access, so they return null until loadAd
 * has run. Clicks and impressions reach the mediation callback from SDK listener events and also
 * from the recordClicks and recordImpression overrides, and destroy unregisters the views.
 */
package com.dorvador.sdk.mediation.liftoff

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.dorvador.sdk.mediation.AdError
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.MediationAdConfiguration
import com.dorvador.sdk.mediation.MediationAdLoadCallback
import com.dorvador.sdk.mediation.MediationCallback
import com.dorvador.sdk.mediation.MediationNativeAd
import com.dorvador.sdk.mediation.SDK
import com.dorvador.sdk.mediation.dorvador.DSPBranding
import com.vungle.ads.BaseAd
import com.vungle.ads.NativeAd
import com.vungle.ads.NativeAdListener
import com.vungle.ads.VungleError
import com.vungle.ads.internal.ui.view.MediaView

class LiftoffNativeAd(
    private val configuration: MediationAdConfiguration,
    private val callback: MediationAdLoadCallback<MediationNativeAd, MediationCallback>
) : MediationNativeAd(),
    NativeAdListener {
    /**
     * Assigned from onSuccess in onAdLoaded. Before that it is null, so click and impression
     * reports are dropped.
     */
    override var mediationCallback: MediationCallback? = null

    private var nativeAd: NativeAd? = null

    /**
     * Set only by a header bid, so eCPM is null when the ad was loaded without one.
     */
    private var adBidPrice: Double? = null

    override val dspBranding: DSPBranding? get() {
        return null
    }

    override val overrideImpressionHandling: Boolean get() {
        return false
    }

    override val overrideClickHandling: Boolean get() {
        return true
    }

    /**
     * The three views are created when this object is constructed, from configuration.context.
     * onAdLoaded passes frml as the container, mv as the media view and iconv as the icon view,
     * and all three are clickable.
     */
    val frml = FrameLayout(configuration.context)

    val mv = MediaView(configuration.context)

    val iconv = ImageView(configuration.context)


    override val adType: AdType get() {
        return AdType.NATIVE
    }

    override val eCPM: Double? get() {
        return adBidPrice
    }

    /**
     * This getter and the ones below read nativeAd live, so each returns null before loadAd and
     * reflects whatever the SDK ad holds at call time.
     */
    override val advertiser: String? get() {

        return nativeAd?.adSponsoredText

    }

    override val body: String? get() {

        return nativeAd?.adBodyText

    }

    override val callToAction: String? get() {

        return nativeAd?.adCallToActionText

    }

    override val headLine: String? get() {


        return nativeAd?.adTitle

    }

    override val imageURL: String? get() {

        // Returns the app icon, the same value as logo.
        return nativeAd?.appIcon
    }

    override val starRating: Double? get() {

        return nativeAd?.adStarRating

    }

    override val landingUrl: String? get() {
        return null
    }

    override val logo: String? get() {

        return nativeAd?.appIcon

    }

    /**
     * Returns the same MediaView instance whether or not an ad has loaded.
     */
    override val mediaView: View get() {

        return mv
    }

    override val sdk: SDK get() {
        return SDK.LIFTOFF
    }

    override val ttl: Long get() {
        return configuration.ttl
    }

    override fun onAdClicked(baseAd: BaseAd) {
        mediationCallback?.onAdClicked()
    }

    override fun onAdEnd(baseAd: BaseAd) {

    }


    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        callback.onFailure(AdError(adError.code, adError.errorMessage))
    }

    override fun onAdImpression(baseAd: BaseAd) {
        mediationCallback?.onAdImpression()
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {

    }

    override fun onAdLoaded(baseAd: BaseAd) {
        // Binding comes before onSuccess, so the views are already tied to the ad when the host
        // receives it.
        nativeAd?.registerViewForInteraction(
            frml,
            mv, iconv,
            listOf(mv, frml, iconv)
        )

        mediationCallback = callback.onSuccess(this)
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        callback.onFailure(AdError(adError.code, adError.errorMessage))
    }

    override fun onAdStart(baseAd: BaseAd) {

    }

    /**
     * Runs the base class behaviour first and then reports a click. onAdClicked reports clicks
     * detected by the SDK through the same callback.
     */
    override fun recordClicks() {
        super.recordClicks()
        mediationCallback?.onAdClicked()
    }

    override fun destroy() {
        // Only unregisters the views; the nativeAd reference and the three views are kept.
        nativeAd?.unregisterView()
    }

    /**
     * Loads with no bid, so eCPM stays null. loadAd(null) reaches the same direct load through its
     * else branch.
     */
    fun loadAd() {
        nativeAd = NativeAd(configuration.context, configuration.adUnitId)
        nativeAd?.adListener = this
        nativeAd?.load()
    }

    override fun recordImpression() {
        super.recordImpression()
        mediationCallback?.onAdImpression()
    }

    /**
     * Each call replaces nativeAd. Header bidding is used only when the configuration flag is on
     * and the token is non-null.
     */
    fun loadAd(bidToken: String?) {
        nativeAd = NativeAd(configuration.context, configuration.adUnitId)
        nativeAd?.adListener = this
        if (configuration.isHeaderBidding && bidToken != null) {
            // Header bidding: fetch the bid first, then load the ad from its markup
            LiftoffApiService.getAd(configuration.adUnitId, bidToken).enqueue({
                // A failed bid request is reported as code 204 with its message, and nothing is
                // loaded.
                callback.onFailure(AdError(204, it.message))
            }) { data ->
                val bid = data?.seatbid?.firstOrNull()?.bid?.firstOrNull()
                if (bid != null) {
                    adBidPrice = bid.price
                    nativeAd?.load(bid.adm)
                } else {
                    // No seat bid or no bid: the exchange has no fill.
                    callback.onFailure(AdError(204, "No bid"))
                }

            }
        } else {
            nativeAd?.load()
        }
    }
}
