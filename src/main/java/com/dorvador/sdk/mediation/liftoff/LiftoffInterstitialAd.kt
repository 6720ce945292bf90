/*
 * Wraps a Liftoff interstitial from the Vungle SDK so the mediation layer can use it. loadAd
 * creates the InterstitialAd and registers this object as its listener. It then loads the ad
 * directly, or, when header bidding is on and a token is given, loads it from the markup of the
 * first bid that LiftoffApiService returns. SDK listener events become calls on the load callback
 * (success or failure) and, after a load succeeds, on the interstitial callback that onSuccess
 * returns. loadAd must run before showAd, and after destroy a show does nothing.
 */
package com.dorvador.sdk.mediation.liftoff

import android.app.Activity
import android.content.Context

import com.dorvador.sdk.mediation.AdError
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.MediationAdConfiguration
import com.dorvador.sdk.mediation.MediationAdLoadCallback
import com.dorvador.sdk.mediation.MediationCallback
import com.dorvador.sdk.mediation.MediationInterstitialAd
import com.dorvador.sdk.mediation.MediationInterstitialCallback
import com.dorvador.sdk.mediation.SDK
import com.vungle.ads.AdConfig
import com.vungle.ads.BaseAd
import com.vungle.ads.InterstitialAd
import com.vungle.ads.InterstitialAdListener
import com.vungle.ads.VungleError

class LiftoffInterstitialAd(
    private val configuration: MediationAdConfiguration,
    private val callback: MediationAdLoadCallback<MediationInterstitialAd, MediationCallback>
) : MediationInterstitialAd,
    InterstitialAdListener {
    /**
     * Null until onAdLoaded. It stays null if onSuccess returns a callback of another type, and
     * then click, impression, open and close events are dropped.
     */
    override var mediationCallback: MediationInterstitialCallback? = null
    private var interstitialAd: InterstitialAd? = null
    /**
     * Set only by a header bid, so eCPM is null after a plain load.
     */
    private var adBidPrice: Double? = null

    override fun destroy() {
        interstitialAd = null
    }

    override val adType: AdType get() {
        return AdType.INTERSTITIAL
    }

    override val eCPM: Double? get() {
        return adBidPrice
    }

    override val sdk: SDK get() {
        return SDK.LIFTOFF
    }

    override val ttl: Long get() {
        return configuration.ttl
    }

    fun loadAd(bidToken: String?) {
        // Each call builds a new SDK ad and replaces any earlier one. The listener is attached
        // before any load so that onAdLoaded and onAdFailedToLoad reach this object.
        interstitialAd = InterstitialAd(configuration.context, configuration.adUnitId, AdConfig())
        interstitialAd?.adListener = this
        // Both conditions are needed: without the header-bidding flag, or with a null token, the
        // ad loads without markup and eCPM stays null.
        if (configuration.isHeaderBidding && bidToken != null) {
            // Header bidding: fetch the bid first, then load the ad from its markup
            LiftoffApiService.getAd(configuration.adUnitId, bidToken).enqueue({
                // A failed bid request is reported as code 204 with the failure's message, and no
                // SDK load is started.
                callback.onFailure(AdError(204, it.message))
            }) { data ->
                val bid = data?.seatbid?.firstOrNull()?.bid?.firstOrNull()
                if (bid != null) {
                    adBidPrice = bid.price
                    interstitialAd?.load(bid.adm)
                } else {
                    // No seat bid or no bid: the exchange has no fill.
                    callback.onFailure(AdError(204, "No bid"))
                }
            }
        } else {
            interstitialAd?.load()
        }
    }

    override fun onAdClicked(baseAd: BaseAd) {
        mediationCallback?.onAdClicked()
    }

    override fun onAdEnd(baseAd: BaseAd) {
        mediationCallback?.onAdClosed()
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        callback.onFailure(AdError(adError.code, adError.errorMessage))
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
        // The as? cast gives null instead of throwing when onSuccess returns a callback that is
        // not a MediationInterstitialCallback.
        mediationCallback = callback.onSuccess(this) as? MediationInterstitialCallback
    }

    override fun onAdStart(baseAd: BaseAd) {
        mediationCallback?.onAdOpened()
    }

    override fun showAd(context: Context) {
        // A non-Activity context is reported as code 101 through the load callback. With an
        // Activity, an ad that cannot play yet, or one cleared by destroy, returns without any
        // callback.
        if (context is Activity) {
            if (interstitialAd?.canPlayAd() == true) {
                interstitialAd?.play()
            }
        } else {
            callback.onFailure(AdError(101, "Activity context is required"))
        }
    }
}
