/*
 * Loads a Google Ad Manager app-open ad and adapts it to the mediation app-open interface. The SDK
 * calls back into this object when loading ends. onAdLoaded stores the ad and installs a
 * full-screen listener before it calls callback.onSuccess, whose result becomes mediationCallback.
 * Dismissal and show failure both clear the held ad, and dismissal also starts a fresh load. A
 * successful reload repeats onAdLoaded and onSuccess on the same instance.
 */
package com.dorvador.sdk.mediation.gam

import android.app.Activity
import android.content.Context

import com.dorvador.sdk.mediation.AdError
import com.dorvador.sdk.mediation.AdLogger
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.EventType
import com.dorvador.sdk.mediation.MediationAdConfiguration
import com.dorvador.sdk.mediation.MediationAdLoadCallback
import com.dorvador.sdk.mediation.MediationAppOpenAd
import com.dorvador.sdk.mediation.MediationAppOpenCallback
import com.dorvador.sdk.mediation.MediationCallback
import com.dorvador.sdk.mediation.SDK
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

class GamAppOpenAd(
    private val configuration: MediationAdConfiguration,
    private val callback: MediationAdLoadCallback<MediationAppOpenAd, MediationCallback>
) : AppOpenAd.AppOpenAdLoadCallback(), MediationAppOpenAd {
    override var adUnit: String? = null
    /**
     * Null before the first load and after a dismissal or show failure; showAd does nothing while
     * it is null.
     */
    private var appOpenAd: AppOpenAd? = null
    override var mediationCallback: MediationAppOpenCallback? = null
    override val adType: AdType = AdType.APP_OPEN
    override val sdk: SDK = SDK.GAM
    override val ttl: Long = configuration.ttl
    override var eCPM: Double? = configuration.eCPM
    override fun destroy() {
        // no-op
    }

    fun loadAd() {
        AppOpenAd.load(
            configuration.context,
            configuration.adUnitId,
            configuration.getAdRequest(configuration.adTargeting),
            this
        )
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        callback.onFailure(AdError(loadAdError.code, loadAdError.message))
    }

    override fun onAdLoaded(ad: AppOpenAd) {
        super.onAdLoaded(ad)
        // Records the unit id the SDK reports for the loaded ad.
        adUnit = ad.adUnitId
        appOpenAd = ad
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                mediationCallback?.onAdClicked()
            }

            override fun onAdDismissedFullScreenContent() {
                // Cleared before the reload so a showAd call during reloading cannot show the
                // dismissed ad again.
                appOpenAd = null
                mediationCallback?.onAdClosed()
                // Reuses this instance as listener, so a successful reload calls
                // callback.onSuccess again and reassigns mediationCallback.
                loadAd()
            }

            override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                // Unlike dismissal, a show failure does not start a reload.
                appOpenAd = null
                mediationCallback?.onFailure(AdError(adError.code, adError.message))
            }

            override fun onAdShowedFullScreenContent() {
                mediationCallback?.onAdImpression()
                // The paid value is converted from micros to whole currency units, e.g. 2_500_000
                // micros gives 2.5.
                appOpenAd?.setOnPaidEventListener {
                    mediationCallback?.onAdRevenuePaid(
                        it.valueMicros / 1_000_000.0,
                        configuration.adUnitId,
                        SDK.GAM.name
                    )
                    AdLogger.logEvent(
                        reqId = configuration.reqId,
                        eventType = EventType.AD_ECPM,
                        adType = adType,
                        placementId = configuration.placement.id,
                        adUnitId = configuration.adUnitId,
                        sdkName = sdk,
                        configuration = configuration,
                        extraParams = mapOf(
                            "valueMicros" to it.valueMicros.toString(),
                            "currencyCode" to it.currencyCode,
                            "precision" to it.precisionType.toString()
                        )
                    )
                }
            }
        }

        // Called last, so mediationCallback is still null while the full-screen listener is being
        // set up.
        mediationCallback = callback.onSuccess(this) as? MediationAppOpenCallback
    }

    override fun showAd(context: Context) {
        if (context is Activity) {
            // onAdOpened is reported right after show is requested rather than from
            // onAdShowedFullScreenContent.
            appOpenAd?.let {
                it.show(context)
                mediationCallback?.onAdOpened()
            }
        } else {
            // Reported through mediationCallback, so if that callback is null the failure is not
            // reported at all.
            mediationCallback?.onFailure(
                AdError(
                    101,
                    "Activity context is required"
                )
            )
        }
    }
}
