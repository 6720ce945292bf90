/*
 * Runs one Google Ad Manager request that can come back as a native ad, a banner or a
 * custom-format native ad, and exposes whichever format arrives through MediationUnifiedAd.
 * loadUnifiedAd registers one handler per format on a single AdLoader.Builder. Each handler stores
 * its wrapper in a private field and then reports success to unifiedAdCallback, keeping the
 * MediationCallback it returns. The loader is also the AdListener, so clicks, impressions and load
 * failures pass through its overrides. The nested mapper and banner wrapper read and write that
 * same mediationCallback field on the outer instance.
 */
package com.dorvador.sdk.mediation.gam

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dorvador.sdk.mediation.AdError
import com.dorvador.sdk.mediation.AdLogger
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.EventType
import com.dorvador.sdk.mediation.MediationAdConfiguration
import com.dorvador.sdk.mediation.MediationAdLoadCallback
import com.dorvador.sdk.mediation.MediationBannerAd
import com.dorvador.sdk.mediation.MediationCallback
import com.dorvador.sdk.mediation.MediationNativeAd
import com.dorvador.sdk.mediation.MediationNativeAdMapper
import com.dorvador.sdk.mediation.MediationNativeCustomFormatAd
import com.dorvador.sdk.mediation.MediationUnifiedAd
import com.dorvador.sdk.mediation.NativeAdViewConstants
import com.dorvador.sdk.mediation.SDK
import com.dorvador.sdk.mediation.dpToPx
import com.dorvador.sdk.mediation.getBannerAdSizes
import com.dorvador.sdk.mediation.util.log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView

internal class GAMUnifiedAdLoader(
    private val configuration: MediationAdConfiguration,
    private val unifiedAdCallback: MediationAdLoadCallback<MediationUnifiedAd, MediationCallback>
) : AdListener(), MediationUnifiedAd {

    /**
     * Each of these fields is set only by its own format handler in loadUnifiedAd. A format that
     * never loads leaves its field null, and the getters below pass that null on to callers.
     */
    private var mediationBannerAd: MediationBannerAd? = null
    private var mediationNativeAd: MediationNativeAd? = null
    private var mediationNativeCustomFormatAd: MediationNativeCustomFormatAd? = null
    /**
     * All handlers must be registered on the builder before build() and loadAd run at the end.
     * Otherwise a format that arrives has no handler to receive it.
     */
    fun loadUnifiedAd() {
        // Computed once and used both in setAdSizes and in the forAdManagerAdView vararg. This
        // keeps the view's sizes equal to the sizes the request asks for.
        val sizes = getBannerAdSizes(
            configuration.adaptiveAdWidth,
            configuration.adaptiveAdHeight,
            configuration
        )
        val adLoaderBuilder = AdLoader.Builder(
            configuration.context,
            configuration.adUnitId
        ).forNativeAd {
            // The MediaView must be set before GAMMapper is built, because the mapper's init
            // copies adView.mediaView.
            val googleNativeAdView = NativeAdView(
                configuration.context
            ).apply {
                mediaView = MediaView(
                    configuration.context
                )
            }
            // The wrapper gets its own copy of the loader's eCPM as it is now. Later changes to
            // either value do not reach the other.
            mediationNativeAd = GAMNativeAd(GAMMapper(it, googleNativeAdView), configuration.ttl)
                .apply { eCPM = this@GAMUnifiedAdLoader.eCPM }

            // valueMicros is in millionths of currencyCode. For example, 1500000 with "USD" means
            // 1.5 USD.
            it.setOnPaidEventListener {
                AdLogger.logEvent(
                    configuration.reqId,
                    EventType.AD_ECPM,
                    AdType.NATIVE,
                    configuration.placement.id,
                    configuration.adUnitId,
                    configuration.sdk_name,
                    configuration = configuration,
                    extraParams = mapOf(
                        "valueMicros" to it.valueMicros.toString(),
                        "currencyCode" to it.currencyCode,
                        "precision" to it.precisionType.toString(),
                    ).also { map -> map.toString().log("ad impression ecpm") }
                )
            }
            // The wrapper is stored before onSuccess runs, so nativeAd is already non-null when
            // the caller reads it. The returned callback receives later clicks and impressions.
            mediationCallback = unifiedAdCallback.onSuccess(this)
        }
        adLoaderBuilder.forAdManagerAdView(
            {
                it.apply {
                    adUnitId = configuration.adUnitId
                    setAdSizes(*sizes)
                    // Routes this banner's clicks, impressions and failures through the loader's
                    // overrides below.
                    adListener = this@GAMUnifiedAdLoader
                    // Inside apply, this is the AdManagerAdView, so the banner wrapper holds the
                    // loaded view itself.
                    mediationBannerAd = UnifiedBannerAd(configuration, this).apply {
                        eCPM = this@GAMUnifiedAdLoader.eCPM
                    }
                }

                // Here this is the outer loader, so the caller gets the unified ad and can reach
                // the banner through bannerAd.
                mediationCallback = unifiedAdCallback.onSuccess(this)

                it.setOnPaidEventListener {
                    AdLogger.logEvent(
                        configuration.reqId,
                        EventType.AD_ECPM,
                        AdType.BANNER,
                        configuration.placement.id,
                        configuration.adUnitId,
                        configuration.sdk_name,
                        configuration = configuration,
                        extraParams = mapOf(
                            "valueMicros" to it.valueMicros.toString(),
                            "currencyCode" to it.currencyCode,
                            "precision" to it.precisionType.toString(),
                        ).also { map -> map.toString().log("ad impression ecpm") }
                    )
                }
            },
            *sizes
        )
        // If the id list is null, no custom-format handler is registered. Otherwise each template
        // id gets its own handler, and the click listener is passed as null.
        configuration.nativeCustomFormatId?.let {
            it.forEach { templateId ->
                adLoaderBuilder.forCustomFormatAd(
                    templateId,
                    {
                        // The trailing lambda writes whatever callback it receives into the
                        // loader's shared mediationCallback. Events forwarded by the loader then
                        // go to that callback.
                        mediationNativeCustomFormatAd = GAMNativeCustomFormatAd(
                            it,
                            configuration.ttl,
                        ) {
                            mediationCallback = it
                        }
                        mediationCallback = unifiedAdCallback.onSuccess(adInstance = this)
                    },
                    null
                )
            }
        }
        val adChoicesParams = NativeAdOptions.Builder().apply {
            setRequestCustomMuteThisAd(true)
            setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
        }
        // The loader is also the listener for the native and custom-format parts of the request. A
        // load failure for the whole request therefore reaches onAdFailedToLoad.
        val adLoader = adLoaderBuilder.withAdListener(this)
            .withNativeAdOptions(
                adChoicesParams.build()
            )
            .build()
        adLoader.loadAd(configuration.getAdRequest(configuration.adTargeting))
    }

    override val adType: AdType = AdType.UNIFIED
    override val sdk: SDK = SDK.GAM
    override val ttl: Long = configuration.ttl
    /**
     * A var so the unified ad's value can be changed. Wrappers created during loading have already
     * copied it.
     */
    override var eCPM: Double? = configuration.eCPM

    override val bannerAd: MediationBannerAd?
        get() = mediationBannerAd

    override val nativeAd: MediationNativeAd?
        get() = mediationNativeAd

    override val nativeCustomFormatAd: MediationNativeCustomFormatAd?
        get() = mediationNativeCustomFormatAd

    /**
     * Stays null until a format handler stores the result of onSuccess. Every wrapper in this
     * class shares this one field.
     */
    override var mediationCallback: MediationCallback? = null

    /**
     * Only the banner and native ads are destroyed and cleared, so their getters return null
     * afterwards.
     */
    override fun destroy() {
        mediationBannerAd?.destroy()
        mediationNativeAd?.destroy()
        mediationBannerAd = null
        mediationNativeAd = null
    }

    override fun onAdClicked() {
        super.onAdClicked()
        // Uses a safe call, so a click that comes before any success callback is stored is
        // dropped.
        mediationCallback?.onAdClicked()
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        // Passes the SDK's numeric code and message through unchanged.
        unifiedAdCallback.onFailure(AdError(loadAdError.code, loadAdError.message))
    }

    override fun onAdImpression() {
        super.onAdImpression()
        mediationCallback?.onAdImpression()
    }

    /**
     * Copies the headline, body, call to action and icon URI once, at construction. Later calls
     * only bind views and release the NativeAd.
     */
    inner class GAMMapper(private val ad: NativeAd, private val adView: NativeAdView) :
        MediationNativeAdMapper() {
        init {
            headLine = ad.headline
            body = ad.body
            callToAction = ad.callToAction
            logo = ad.icon?.uri?.toString()
            mediaView = adView.mediaView
            overrideClickHandling = true
        }

        override fun destroy() {
            ad.destroy()
        }

        override fun setMediationCallBack(callback: MediationCallback?) {
            // Writes to the outer field, so the loader's click and impression overrides forward to
            // the new callback.
            this@GAMUnifiedAdLoader.mediationCallback = callback
        }

        override fun trackViews(
            view: View,
            iconView: View?,
            viewMap: Map<String, View>?
        ) {
            super.trackViews(view, iconView, viewMap)

            // A key missing from viewMap, or a null viewMap, leaves that asset view null.
            adView.headlineView = viewMap?.get(NativeAdViewConstants.WIDGET_HEADLINE)
            adView.bodyView = viewMap?.get(NativeAdViewConstants.WIDGET_BODY)
            adView.iconView = viewMap?.get(NativeAdViewConstants.WIDGET_ICON)
            adView.callToActionView = viewMap?.get(NativeAdViewConstants.WIDGET_CTA)

            val layoutParams =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)

            // Align the ad view to the top end of the parent view and set margins
            layoutParams.gravity = Gravity.TOP or Gravity.END

            (view as? ViewGroup)
                ?.let {
                    (adView.parent as? ViewGroup)?.removeView(adView)
                    // The adView is removed from any old parent first, because a View can have
                    // only one parent. The 16dp by 16dp size given here is replaced by the
                    // WRAP_CONTENT params set below.
                    it.addView(
                        adView,
                        view.context.dpToPx(16),
                        view.context.dpToPx(16)
                    )
                    // The start margin is the host's measured width minus 16dp. For example, a
                    // 360px host at density 2 gives 360 − 32 = 328px. A host not yet measured has
                    // width 0, which gives a negative margin.
                    layoutParams.marginStart = view.measuredWidth - view.context.dpToPx(16)
                    adView.layoutParams = layoutParams
                }
            // Called after the asset views are assigned, so those views are registered. This runs
            // even when view is not a ViewGroup and the adView was never attached.
            adView.setNativeAd(ad)
        }
    }

    /**
     * The banner's mediationCallback is the loader's shared field, so setting it here changes
     * where the loader forwards banner events.
     */
    inner class UnifiedBannerAd(
        private val configuration: MediationAdConfiguration,
        private val adManagerAdView: AdManagerAdView?,
    ) : MediationBannerAd {

        override val adType: AdType = AdType.UNIFIED
        override val sdk: SDK = SDK.GAM
        override val ttl: Long = configuration.ttl
        override var eCPM: Double? = configuration.eCPM

        override val view: View?
            get() = adManagerAdView

        override var mediationCallback: MediationCallback?
            get() = this@GAMUnifiedAdLoader.mediationCallback
            set(value) {
                this@GAMUnifiedAdLoader.mediationCallback = value
            }

        override fun destroy() {
            adManagerAdView?.destroy()
        }
    }
}
