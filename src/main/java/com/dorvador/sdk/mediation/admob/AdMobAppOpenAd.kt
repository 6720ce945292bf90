/*
 * Adapts a Google Mobile Ads app-open ad to the mediation layer's MediationAppOpenAd contract, and
 * this object also serves as the load callback for its own request. loadAd builds the request from
 * the configuration's targeting. The outcome reaches the load callback either as a failure or as a
 * success, and the value onSuccess returns becomes mediationCallback for later show events. The
 * loaded ad stays in appOpenAd until it is shown. Dismissal or a failure to show clears it, and
 * dismissal also starts a fresh load.
 */
package com.dorvador.sdk.mediation.admob

import android.app.Activity
import android.content.Context
import com.dorvador.sdk.mediation.AdError
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.MediationAdConfiguration
import com.dorvador.sdk.mediation.MediationAdLoadCallback
import com.dorvador.sdk.mediation.MediationAppOpenAd
import com.dorvador.sdk.mediation.MediationAppOpenCallback
import com.dorvador.sdk.mediation.MediationCallback
import com.dorvador.sdk.mediation.SDK
import com.dorvador.sdk.mediation.gam.getAdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

internal class AdMobAppOpenAd(
    private val configuration: MediationAdConfiguration,
    private val callback: MediationAdLoadCallback<MediationAppOpenAd, MediationCallback>
) : AppOpenAd.AppOpenAdLoadCallback(), MediationAppOpenAd {

    /**
     * Null until a load succeeds, and null again after the ad is dismissed or fails to show, so
     * showAd quietly does nothing in those windows.
     */
    private var appOpenAd: AppOpenAd? = null

    override val adType: AdType
        get() = AdType.APP_OPEN
    override val adUnit: String
        get() = configuration.adUnitId
    override val sdk: SDK
        get() = SDK.ADMOB
    override val ttl: Long = configuration.ttl
    /**
     * Holds the result of callback.onSuccess. It is null if that result is not a
     * MediationAppOpenCallback, and every event below is then dropped.
     */
    override var mediationCallback: MediationAppOpenCallback? = null
    override var eCPM: Double? = configuration.eCPM
    /**
     * The result arrives later through onAdLoaded or onAdFailedToLoad on this object, because this
     * object is passed as the load callback.
     */
    fun loadAd() = AppOpenAd.load(
        configuration.context,
        configuration.adUnitId,
        configuration.getAdRequest(configuration.adTargeting), this
    )

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        callback.onFailure(AdError(loadAdError.code, loadAdError.message))
    }

    override fun onAdLoaded(ad: AppOpenAd) {
        super.onAdLoaded(ad)
        appOpenAd = ad

        // Installed before success is reported. Each event reads mediationCallback at the moment
        // it fires, so it sees the value assigned at the end of this method.
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                mediationCallback?.onAdClicked()
            }

            override fun onAdDismissedFullScreenContent() {
                appOpenAd = null
                mediationCallback?.onAdClosed()
                // Reloading after dismissal means a later success calls callback.onSuccess again,
                // and mediationCallback is replaced with its new result.
                loadAd()
            }

            override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                appOpenAd = null
                mediationCallback?.onFailure(AdError(adError.code, adError.message))
            }

            override fun onAdShowedFullScreenContent() {
                mediationCallback?.onAdImpression()
                // The revenue listener is attached only once the ad is showing. valueMicros is in
                // micros, so 2_500_000 is reported as 2.5.
                ad.setOnPaidEventListener {
                    mediationCallback?.onAdRevenuePaid(
                        it.valueMicros / 1_000_000.0,
                        configuration.adUnitId,
                        SDK.ADMOB.name
                    )
                }
            }
        }
        mediationCallback =
            callback.onSuccess(this@AdMobAppOpenAd) as? MediationAppOpenCallback
    }

    override fun showAd(context: Context) {
        if (context is Activity) {
            appOpenAd?.let {
                it.show(context)
                // onAdOpened is reported right after show is called, not on the SDK's
                // confirmation; onAdShowedFullScreenContent reports the impression separately.
                mediationCallback?.onAdOpened()
            }
        } else {
            // A non-Activity context fails with code 101, and any held ad is kept for a later
            // call.
            mediationCallback?.onFailure(
                AdError(
                    101,
                    "Activity context is required"
                )
            )
        }
    }

    override fun destroy() = Unit
}
