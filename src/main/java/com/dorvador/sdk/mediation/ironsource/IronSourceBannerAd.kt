package com.dorvador.sdk.mediation.ironsource

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import com.dorvador.sdk.mediation.AdError
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.MediationAdConfiguration
import com.dorvador.sdk.mediation.MediationAdLoadCallback
import com.dorvador.sdk.mediation.MediationAdSize
import com.dorvador.sdk.mediation.MediationBannerAd
import com.dorvador.sdk.mediation.MediationCallback
import com.dorvador.sdk.mediation.SDK
import com.dorvador.sdk.mediation.dpToPx
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayAdSize
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener

/**
 * Listens to its own banner view. A successful load is reported through callback.onSuccess, whose
 * return value becomes the callback for click and impression events.
 */
class IronSourceBannerAd(
    private val configuration: MediationAdConfiguration,
    private val callback: MediationAdLoadCallback<MediationBannerAd, MediationCallback>,
) : MediationBannerAd,
    LevelPlayBannerAdViewListener {
    // Mediation callback for managing ad events
    override var mediationCallback: MediationCallback? = null

    // LevelPlay Banner Ad View instances
    private var bannerAd: LevelPlayBannerAdView? = null
    /**
     * Points at the same instance as bannerAd once a load succeeds.
     */
    private var bannerView: LevelPlayBannerAdView? = null
    /**
     * The wrapper is what view exposes, so view stays null until onAdLoaded runs.
     */
    private var mWrappedAdView: FrameLayout? = null

    // Banner ad size, 300x250 when none is configured
    private val size =
        configuration.adSize?.firstOrNull() ?: MediationAdSize(
            300,
            250
        )

    /**
     * Destroy the banner ad instance.
     */
    override fun destroy() {
        // Does nothing if loadAd was never called.
        bannerAd?.destroy()
    }

    override val adType: AdType
        get() = AdType.BANNER
    override val sdk: SDK
        get() = SDK.IRONSOURCE
    override val ttl: Long
        get() = configuration.ttl
    override val view: View?
        get() = mWrappedAdView

    /**
     * Loads the banner ad.
     */
    fun loadAd() {
        // Initialize the banner ad view
        bannerAd =
            LevelPlayBannerAdView(
                configuration.context,
                configuration.adUnitId,
            )
        // Set before the load starts so the load result reaches this object.
        bannerAd?.setBannerListener(this)

        // Set ad size
        val adSize =
            LevelPlayAdSize.createCustomSize(
                size.width,
                size.height,
            )
        // The same width and height are later passed through dpToPx for the wrapper, so the frame
        // matches the requested ad size.
        bannerAd?.setAdSize(adSize)

        // Load the ad
        bannerAd?.loadAd()
    }

    /**
     * Callback when the ad is clicked.
     */
    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        // Before onSuccess has returned, mediationCallback is null and the click is not reported.
        mediationCallback?.onAdClicked()
        super.onAdClicked(adInfo)
    }

    /**
     * Callback when the ad is displayed.
     */
    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
        mediationCallback?.onAdImpression()
        super.onAdDisplayed(adInfo)
    }

    /**
     * Callback when the ad fails to load.
     */
    override fun onAdLoadFailed(error: LevelPlayAdError) {
        // Reports failure only through the load callback; mediationCallback stays null.
        callback.onFailure(
            AdError(
                errorCode = error.errorCode,
                errorMessage = error.errorMessage,
            ),
        )
    }

    /**
     * Callback when the ad successfully loads.
     */
    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
        // A refresh loads into the view already in the wrapper and already reported.
        if (mWrappedAdView != null) return
        // Keeps the loaded view so it can be placed in the wrapper below.
        bannerView = bannerAd

        // Wrap the banner ad in a FrameLayout for custom layout handling
        val context = configuration.context
        mWrappedAdView =
            FrameLayout(context).apply {
                // Sized to the configured size, 300x250 by default, and centred in its parent.
                layoutParams =
                    FrameLayout.LayoutParams(
                        context.dpToPx(size.width),
                        context.dpToPx(size.height),
                        Gravity.CENTER,
                    )
            }

        // Add the ad view to the wrapping layout
        mWrappedAdView?.addView(bannerView)

        // Assigned last, so the wrapper already exists when the receiver gets this ad and reads
        // view.
        mediationCallback = callback.onSuccess(this)
    }
}
