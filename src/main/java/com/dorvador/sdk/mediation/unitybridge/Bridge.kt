/*
 * Lets Unity initialize a mediation SDK, load app-open, interstitial, rewarded and banner ads, and
 * show them later, all through static entry points. Each load method builds a one-shot loader. Its
 * listeners keep the loaded ad in one of this object's nullable fields and report every event to
 * Unity with UnitySendMessage, addressed to the game object and method the caller passed in. The
 * matching show method reads that field, answers AdNotLoaded when it is empty, and otherwise shows
 * the ad on the activity's UI thread. The events listeners clear the field on close, reward or
 * completion, so each show needs a fresh load. Banners are not stored but handed straight to the
 * hosting activity, and every message is a plain string the Unity side must parse.
 */
package com.dorvador.sdk.mediation.unitybridge

import android.app.Activity
import android.content.Context
import android.util.Log

import com.dorvador.sdk.mediation.AdError
import com.dorvador.sdk.mediation.AdEventsListener
import com.dorvador.sdk.mediation.AdRequestConfiguration
import com.dorvador.sdk.mediation.DorvaDor
import com.dorvador.sdk.mediation.DorvaDorAdLoader
import com.dorvador.sdk.mediation.AdapterStatus
import com.dorvador.sdk.mediation.AppOpenAdEventsListener
import com.dorvador.sdk.mediation.InitializationListener
import com.dorvador.sdk.mediation.InterstitialAdEventsListener
import com.dorvador.sdk.mediation.MediationAdListener
import com.dorvador.sdk.mediation.MediationAppOpenAd
import com.dorvador.sdk.mediation.MediationBannerAd
import com.dorvador.sdk.mediation.MediationInterstitialAd
import com.dorvador.sdk.mediation.MediationRewardedAd
import com.dorvador.sdk.mediation.Reward
import com.dorvador.sdk.mediation.RewardedAdEventsListener
import com.unity3d.player.UnityPlayer

object Bridge {
    /**
     * Written by both loadAppopenAd and loadUnifiedAoiAd and cleared by their app-open onAdClosed,
     * so showAppopenAd and showUnifiedAoiAd can show an ad from either path; a second load before
     * a show replaces the held ad.
     */
    private var mediationAppopenAd: MediationAppOpenAd? = null
    /**
     * Shared by loadInterstitialAd and loadUnifiedAoiAd and cleared on close by
     * interstitialAdEvents; showInterstitialAd and showUnifiedAoiAd both try it before their
     * fallback field, so an interstitial from either loader can be shown by either method.
     */
    private var mediationInterstitialAd: MediationInterstitialAd? = null
    /**
     * Filled only by loadRewardedAd and read only by showRewardedAd; whichever of reward, close or
     * completion comes first empties it.
     */
    private var mediationRewardedAd: MediationRewardedAd? = null
    // The "RI" fields hold rewarded ads served for the interstitial-style placements.
    private var mediationInterstitialAppopenAd: MediationInterstitialAd? = null
    /**
     * Pairs with the field above: loadInterstitialAppopenAd stores whichever type arrives, and
     * showInterstitialAppopenAd shows the interstitial when both are held.
     */
    private var mediationInterstitialAppopenAdRI: MediationRewardedAd? = null
    /**
     * Fallback for showInterstitialAd when mediationInterstitialAd is empty; emptied by the first
     * of reward, close or completion of this rewarded ad.
     */
    private var mediationInterstitialAdRI: MediationRewardedAd? = null
    /**
     * With the next field, written only by loadInterstitialRewardedAd and read only by
     * showInterstitialRewardedAd; this one is cleared when the interstitial closes.
     */
    private var mediationInterstitialRewardedAd: MediationInterstitialAd? = null
    private var mediationInterstitialRewardedAdRI: MediationRewardedAd? = null

    /**
     * Used only by the banner failure log in loadBannerAd; every other failure reaches Unity
     * alone.
     */
    private const val TAG = "DorvaDorBridge"

    /**
     * Starts the SDK and, once it reports completion, sends Unity one message listing all
     * adapters. The list of maps becomes text through Kotlin's default toString, not JSON: two
     * adapters give "[{adapterName=A, status=X}, {adapterName=B, status=Y}]", with each status
     * shown by its own toString, and no adapters give "[]". Only onInitializationComplete is
     * overridden, so if completion never arrives Unity gets no message.
     */
    @JvmStatic
    fun initializeSdk(context: Context, unityGameObjectName: String, unityCallbackMethod: String) {
        DorvaDor.initializeSdk(context, object : InitializationListener {
            override fun onInitializationComplete(adapterStatus: List<AdapterStatus>) {
                val statuses = adapterStatus.map { status ->
                    mapOf(
                        "adapterName" to status.adapterName,
                        "status" to status.status
                    )
                }
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    statuses.toString()
                )
            }

        })
    }

    /**
     * Requests an ad for placement and keeps an app-open result in mediationAppopenAd for
     * showAppopenAd. Unity learns the outcome only through AdLoaded or AdFailed on the given
     * callback. Only the app-open loaded callback is overridden, so an ad of another type is
     * neither stored nor reported as AdLoaded. Each call builds a new loader whose listeners
     * capture the given game object and method, so different ads can report to different Unity
     * receivers.
     */
    @JvmStatic
    fun loadAppopenAd(
        context: Context,
        placement: String,
        unityGameObjectName: String,
        unityCallbackMethod: String
    ) {
        val adRequestConfiguration =
            AdRequestConfiguration.builder(context, placement).build()
        // Both listeners attach before build(); the loader is a local, so Bridge keeps only the ad
        // handed to the callbacks, never the loader itself.
        val dorvaDorAdLoader = DorvaDorAdLoader.builder().withAdsListener(object : MediationAdListener() {
            override fun onAppOpenAdLoaded(ad: MediationAppOpenAd) {
                super.onAppOpenAdLoaded(ad)
                // Replaces any app-open ad already held, whichever loader stored it.
                mediationAppopenAd = ad
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdLoaded")
            }

            // This is a load failure, or a failure reported after the load. The events listener
            // below has its own onFailure, and both use the same "AdFailed:" prefix, so Unity
            // cannot tell a failed load from a later failure.
            override fun onFailure(adError: AdError) {
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "AdFailed:$adError"
                )
            }

        }).withAppOpenAdEventsListener(object : AppOpenAdEventsListener() {
            override fun onAdClicked() {
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdClicked")
            }

            override fun onAdClosed() {
                // Dropping the closed ad makes the next showAppopenAd answer AdNotLoaded until a
                // new load succeeds.
                mediationAppopenAd = null
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdClosed")
            }

            override fun onAdImpression() {
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "AdImpression"
                )
            }

            override fun onAdOpened() {
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdOpened")
            }

            override fun onAdRevenuePaid(
                revenue: Double,
                adUnitId: String,
                network: String
            ) {
                // Fields are joined with '|'. Revenue uses Double's toString, so 0.25 arrives as
                // "0.25" but 0.0005 as "5.0E-4", and the Unity parser must accept both forms.
                // Splitting on '|' yields exactly four parts only while adUnitId and network
                // contain no '|'.
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "AdRevenuePaid|$revenue|$adUnitId|$network"
                )
            }

            override fun onFailure(adError: AdError) {
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "AdFailed:$adError"
                )
            }
        }).build()
        dorvaDorAdLoader.loadAd(adRequestConfiguration)
    }

    /**
     * Loads a placement that may serve either an app-open or an interstitial ad and stores each in
     * the field for its type. Both report the same AdLoaded, so Unity cannot tell which arrived;
     * showUnifiedAoiAd chooses between them. Because the fields are shared with loadAppopenAd and
     * loadInterstitialAd, an ad from this path can also be shown by showAppopenAd or
     * showInterstitialAd.
     */
    @JvmStatic
    fun loadUnifiedAoiAd(
        context: Context,
        placement: String,
        unityGameObjectName: String,
        unityCallbackMethod: String
    ) {
        val adRequestConfiguration =
            AdRequestConfiguration.builder(context, placement).build()
        val dorvaDorAdLoader = DorvaDorAdLoader.builder().withAdsListener(object : MediationAdListener() {
            override fun onAppOpenAdLoaded(ad: MediationAppOpenAd) {
                super.onAppOpenAdLoaded(ad)
                mediationAppopenAd = ad
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdLoaded")
            }

            override fun onInterstitialAdLoaded(ad: MediationInterstitialAd) {
                super.onInterstitialAdLoaded(ad)
                // Same field that loadInterstitialAd writes, so the later of the two loads decides
                // which interstitial is held.
                mediationInterstitialAd = ad
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdLoaded")
            }

            override fun onFailure(adError: AdError) {
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "AdFailed:$adError"
                )
            }

        }).withAppOpenAdEventsListener(object : AppOpenAdEventsListener() {
            override fun onAdClicked() {
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdClicked")
            }

            override fun onAdClosed() {
                mediationAppopenAd = null
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdClosed")
            }

            override fun onAdImpression() {
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "AdImpression"
                )
            }

            override fun onAdOpened() {
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdOpened")
            }

            override fun onAdRevenuePaid(
                revenue: Double,
                adUnitId: String,
                network: String
            ) {
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "AdRevenuePaid|$revenue|$adUnitId|$network"
                )
            }

            override fun onFailure(adError: AdError) {
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "AdFailed:$adError"
                )
            }
        }).withInterstitialAdEventsListener(
            // An interstitial served here reports as loadInterstitialAd's does, and its close
            // clears the field, so a later showUnifiedAoiAd reaches a fresh ad.
            interstitialAdEvents(unityGameObjectName, unityCallbackMethod)
        ).build()
        dorvaDorAdLoader.loadAd(adRequestConfiguration)
    }

    /** The events of an interstitial kept in mediationInterstitialAd; its close clears the field. */
    private fun interstitialAdEvents(unityGameObjectName: String, unityCallbackMethod: String) =
        object : InterstitialAdEventsListener {
            override fun onAdClicked() {
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdClicked")
            }

            override fun onAdClosed() {
                mediationInterstitialAd = null
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdClosed")
            }

            override fun onAdImpression() {
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "AdImpression"
                )
            }

            override fun onAdOpened() {
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdOpened")
            }

            override fun onAdRevenuePaid(
                revenue: Double,
                adUnitId: String,
                network: String
            ) {
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "AdRevenuePaid|$revenue|$adUnitId|$network"
                )
            }
        }

    /**
     * Loads a placement that may serve an interstitial or a rewarded ad. The interstitial goes to
     * mediationInterstitialAd with the shared interstitialAdEvents, and the rewarded one goes to
     * mediationInterstitialAdRI. Both send the same AdLoaded. The rewarded listener renames its
     * video events to AdOpened and AdClosed, so Unity handles either type with one set of
     * messages, plus RewardEarned and VideoComplete when a rewarded ad plays.
     */
    @JvmStatic
    fun loadInterstitialAd(
        context: Context,
        placement: String,
        unityGameObjectName: String,
        unityCallbackMethod: String
    ) {
        val adRequestConfiguration =
            AdRequestConfiguration.builder(context, placement).build()
        val dorvaDorAdLoader = DorvaDorAdLoader.builder().withAdsListener(object : MediationAdListener() {
            override fun onFailure(adError: AdError) {
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "AdFailed:$adError"
                )
            }

            override fun onInterstitialAdLoaded(ad: MediationInterstitialAd) {
                mediationInterstitialAd = ad
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdLoaded")
            }

            override fun onRewardedAdLoaded(ad: MediationRewardedAd) {
                // Overwrites any rewarded fallback already held; the interstitial field is
                // untouched, so if both are loaded, showInterstitialAd shows the interstitial
                // first.
                mediationInterstitialAdRI = ad
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdLoaded")
            }
        }).withInterstitialAdEventsListener(interstitialAdEvents(unityGameObjectName, unityCallbackMethod))
            .withRewardedAdEventsListener(object : RewardedAdEventsListener() {
            override fun onAdClicked() {
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdClicked")
            }

            override fun onAdImpression() {
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "AdImpression"
                )
            }

            override fun onAdRevenuePaid(
                revenue: Double,
                adUnitId: String,
                network: String
            ) {
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "AdRevenuePaid|$revenue|$adUnitId|$network"
                )
            }

            override fun onUserEarnedReward(reward: Reward) {
                // The reward clears the slot at once, so the ad cannot be shown again even while
                // it is still on screen; the close and completion that follow just clear an
                // already empty field.
                mediationInterstitialAdRI = null
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "RewardEarned:${reward.amount}"
                )
            }

            override fun onVideoClosed() {
                // Sent as AdClosed, the same word an interstitial's close uses, instead of the
                // VideoClosed that loadRewardedAd sends.
                mediationInterstitialAdRI = null
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdClosed")
            }

            override fun onVideoComplete() {
                mediationInterstitialAdRI = null
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "VideoComplete"
                )
            }

            override fun onVideoStart() {
                // Sent as AdOpened to match an interstitial's onAdOpened, since this listener has
                // no separate open event.
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdOpened")
            }
        }).build()
        dorvaDorAdLoader.loadAd(adRequestConfiguration)
    }

    /**
     * Shows the interstitial when one is held, otherwise the app-open ad, then sends
     * InterstitialAdShown or AppOpenAdShown. That message follows the showAd call directly, not an
     * SDK event, so it means only that a show was requested. The null guard runs on the caller's
     * thread, while the when re-reads the fields on the UI thread; if both were cleared in
     * between, neither branch runs and no message is sent. showAd needs an Activity, so any other
     * context gets ContextNotActivity and nothing is shown.
     */
    @JvmStatic
    fun showUnifiedAoiAd(
        context: Context,
        unityGameObjectName: String,
        unityCallbackMethod: String
    ) {
        if (mediationInterstitialAd == null && mediationAppopenAd == null) {
            UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdNotLoaded")
            return
        }
        if (context is Activity) {
            context.runOnUiThread {
                when {
                    mediationInterstitialAd != null -> {
                        // The safe call is needed because a mutable property cannot be smart-cast
                        // after the != null test.
                        mediationInterstitialAd?.showAd(context)
                        UnityPlayer.UnitySendMessage(
                            unityGameObjectName,
                            unityCallbackMethod,
                            "InterstitialAdShown"
                        )
                    }

                    mediationAppopenAd != null -> {
                        mediationAppopenAd?.showAd(context)
                        UnityPlayer.UnitySendMessage(
                            unityGameObjectName,
                            unityCallbackMethod,
                            "AppOpenAdShown"
                        )
                    }
                }
            }
        } else {
            UnityPlayer.UnitySendMessage(
                unityGameObjectName,
                unityCallbackMethod,
                "ContextNotActivity"
            )
        }
    }

    /**
     * Loads a banner and, when the context is a CustomUnityPlayerActivity, passes its view and
     * parsed position to addBannerView on the UI thread. The banner object is kept nowhere in
     * Bridge, so removal goes through destroyBannerAd and the activity. AdLoaded is sent even when
     * the view is null or the context is another type, in which case nothing is attached. It can
     * also reach Unity before a posted attach has run.
     */
    @JvmStatic
    fun loadBannerAd(
        context: Context,
        placement: String,
        unityGameObjectName: String,
        unityCallbackMethod: String,
        position: String
    ) {
        val adRequestConfiguration =
            AdRequestConfiguration.builder(context, placement).build()
        val dorvaDorAdLoader = DorvaDorAdLoader.builder().withAdsListener(object : MediationAdListener() {
            override fun onBannerAdLoaded(ad: MediationBannerAd) {
                val bannerView = ad.view
                if (context is CustomUnityPlayerActivity) {
                    context.runOnUiThread {
                        if (bannerView != null) {
                            context.addBannerView(bannerView, parseBannerPosition(position))
                        }
                    }
                }
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdLoaded")
            }

            override fun onFailure(adError: AdError) {
                // This is the only load path that also logs its failure.
                Log.e(TAG, "Ad failed to load: $adError")
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "AdFailed:$adError"
                )
            }
        }).withAdsEventsListener(object : AdEventsListener() {
            override fun onAdClicked() {
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdClicked")
            }

            override fun onAdImpression() {
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "AdImpression"
                )
            }

            override fun onAdRevenuePaid(
                revenue: Double,
                adUnitId: String,
                network: String
            ) {
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "AdRevenuePaid|$revenue|$adUnitId|$network"
                )
            }
        }).build()
        dorvaDorAdLoader.loadAd(adRequestConfiguration)
    }

    /**
     * Six anchors, each pairing the top or bottom edge with left, center or right alignment; how
     * each is laid out on screen is up to addBannerView.
     */
    enum class BannerPosition {
        TOP_LEFT,
        TOP_CENTER,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_CENTER,
        BOTTOM_RIGHT
    }

    /**
     * Matches the Unity string without regard to case, using Kotlin's locale-independent
     * uppercase(), so "top_left" and "Top_Left" both give TOP_LEFT. Any other text, such as
     * "TOP-LEFT" with a hyphen, falls back to BOTTOM_CENTER instead of throwing.
     */
    private fun parseBannerPosition(position: String): BannerPosition {
        return when (position.uppercase()) {
            "TOP_LEFT" -> BannerPosition.TOP_LEFT
            "TOP_CENTER" -> BannerPosition.TOP_CENTER
            "TOP_RIGHT" -> BannerPosition.TOP_RIGHT
            "BOTTOM_LEFT" -> BannerPosition.BOTTOM_LEFT
            "BOTTOM_CENTER" -> BannerPosition.BOTTOM_CENTER
            "BOTTOM_RIGHT" -> BannerPosition.BOTTOM_RIGHT
            else -> BannerPosition.BOTTOM_CENTER
        }
    }

    /**
     * Removes the banner through the activity on its UI thread. Any other context type is ignored
     * without notice, because this method takes no Unity callback names to report to.
     */
    @JvmStatic
    fun destroyBannerAd(context: Context) {
        if (context is CustomUnityPlayerActivity) {
            context.runOnUiThread {
                context.destroyBannerView()
            }
        }
    }

    /**
     * Loads a rewarded ad into mediationRewardedAd for showRewardedAd. Unlike the rewarded
     * listeners that serve interstitial-style placements, this one passes the video events on as
     * VideoStart and VideoClosed, so Unity's rewarded handler must expect those names rather than
     * AdOpened and AdClosed. Only the rewarded loaded callback is overridden, so a placement
     * serving another type produces no AdLoaded.
     */
    @JvmStatic
    fun loadRewardedAd(
        context: Context,
        placement: String,
        unityGameObjectName: String,
        unityCallbackMethod: String
    ) {
        val adRequestConfiguration =
            AdRequestConfiguration.builder(context, placement).build()
        val dorvaDorAdLoader = DorvaDorAdLoader.builder().withAdsListener(object : MediationAdListener() {
            override fun onFailure(adError: AdError) {
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "AdFailed:$adError"
                )
            }

            override fun onRewardedAdLoaded(ad: MediationRewardedAd) {
                mediationRewardedAd = ad
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdLoaded")
            }
        }).withRewardedAdEventsListener(object : RewardedAdEventsListener() {
            override fun onAdClicked() {
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdClicked")
            }

            override fun onAdImpression() {
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "AdImpression"
                )
            }

            override fun onAdRevenuePaid(
                revenue: Double,
                adUnitId: String,
                network: String
            ) {
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "AdRevenuePaid|$revenue|$adUnitId|$network"
                )
            }

            override fun onUserEarnedReward(reward: Reward) {
                // Example order: RewardEarned empties the slot, so a showRewardedAd made before
                // VideoClosed already answers AdNotLoaded, and the later clears change nothing.
                mediationRewardedAd = null
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "RewardEarned:${reward.amount}"
                )
            }

            override fun onVideoClosed() {
                mediationRewardedAd = null
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "VideoClosed"
                )
            }


            override fun onVideoComplete() {
                mediationRewardedAd = null
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "VideoComplete"
                )
            }

            override fun onVideoStart() {
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "VideoStart"
                )
            }
        }).build()
        dorvaDorAdLoader.loadAd(adRequestConfiguration)
    }

    /**
     * Shows the held app-open ad on the UI thread and sends no confirmation; Unity learns of the
     * show from AdOpened and AdImpression. The ad check comes before the context check, so with no
     * ad loaded even a non-Activity context gets AdNotLoaded rather than ContextNotActivity. The
     * field stays set until onAdClosed, so calls made before then reach the same ad.
     */
    @JvmStatic
    fun showAppopenAd(
        context: Context,
        unityGameObjectName: String,
        unityCallbackMethod: String
    ) {
        if (mediationAppopenAd != null) {
            if (context is Activity) {
                context.runOnUiThread {
                    mediationAppopenAd?.showAd(context)
                }
            } else {
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "ContextNotActivity"
                )
            }
        } else {
            UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdNotLoaded")
        }
    }

    /**
     * The field is read again inside the UI-thread block; if a reward or close cleared it in
     * between, the safe call does nothing and no message is sent.
     */
    @JvmStatic
    fun showRewardedAd(
        context: Context,
        unityGameObjectName: String,
        unityCallbackMethod: String
    ) {
        if (mediationRewardedAd != null) {
            if (context is Activity) {
                context.runOnUiThread {
                    mediationRewardedAd?.showAd(context)
                }
            } else {
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "ContextNotActivity"
                )
            }
        } else {
            UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdNotLoaded")
        }
    }

    /**
     * Same shape as loadInterstitialAd but with its own pair of fields, so ads loaded for this
     * placement never take the slots the other show methods read. Its interstitial listener is
     * written inline because interstitialAdEvents clears mediationInterstitialAd, not
     * mediationInterstitialRewardedAd.
     */
    @JvmStatic
    fun loadInterstitialRewardedAd(
        context: Context,
        placement: String,
        unityGameObjectName: String,
        unityCallbackMethod: String
    ) {
        val adRequestConfiguration =
            AdRequestConfiguration.builder(context, placement).build()
        val dorvaDorAdLoader = DorvaDorAdLoader.builder().withAdsListener(object : MediationAdListener() {
            override fun onFailure(adError: AdError) {
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "AdFailed:$adError"
                )
            }

            override fun onInterstitialAdLoaded(ad: MediationInterstitialAd) {
                mediationInterstitialRewardedAd = ad
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdLoaded")
            }

            override fun onRewardedAdLoaded(ad: MediationRewardedAd) {
                // Stored beside any held interstitial instead of replacing it, and shown only
                // after that interstitial has closed.
                mediationInterstitialRewardedAdRI = ad
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdLoaded")
            }
        }).withInterstitialAdEventsListener(object : InterstitialAdEventsListener {
            override fun onAdClicked() {
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdClicked")
            }

            override fun onAdClosed() {
                mediationInterstitialRewardedAd = null
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdClosed")
            }

            override fun onAdImpression() {
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "AdImpression"
                )
            }

            override fun onAdOpened() {
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdOpened")
            }

            override fun onAdRevenuePaid(
                revenue: Double,
                adUnitId: String,
                network: String
            ) {
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "AdRevenuePaid|$revenue|$adUnitId|$network"
                )
            }
        }).withRewardedAdEventsListener(object : RewardedAdEventsListener() {
            override fun onAdClicked() {
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdClicked")
            }

            override fun onAdImpression() {
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "AdImpression"
                )
            }

            override fun onAdRevenuePaid(
                revenue: Double,
                adUnitId: String,
                network: String
            ) {
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "AdRevenuePaid|$revenue|$adUnitId|$network"
                )
            }

            override fun onUserEarnedReward(reward: Reward) {
                mediationInterstitialRewardedAdRI = null
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "RewardEarned:${reward.amount}"
                )
            }

            override fun onVideoClosed() {
                mediationInterstitialRewardedAdRI = null
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdClosed")
            }

            override fun onVideoComplete() {
                mediationInterstitialRewardedAdRI = null
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "VideoComplete"
                )
            }

            override fun onVideoStart() {
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdOpened")
            }
        }).build()
        dorvaDorAdLoader.loadAd(adRequestConfiguration)
    }

    /**
     * Handles only interstitial and rewarded results, storing them in
     * mediationInterstitialAppopenAd and mediationInterstitialAppopenAdRI. No app-open loaded
     * callback is overridden here, so an app-open ad served for this placement is neither stored
     * nor reported. Its inline interstitial listener exists because the shared helper clears a
     * different field.
     */
    @JvmStatic
    fun loadInterstitialAppopenAd(
        context: Context,
        placement: String,
        unityGameObjectName: String,
        unityCallbackMethod: String
    ) {
        val adRequestConfiguration =
            AdRequestConfiguration.builder(context, placement).build()
        val dorvaDorAdLoader = DorvaDorAdLoader.builder().withAdsListener(object : MediationAdListener() {
            override fun onFailure(adError: AdError) {
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "AdFailed:$adError"
                )
            }

            override fun onInterstitialAdLoaded(ad: MediationInterstitialAd) {
                mediationInterstitialAppopenAd = ad
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdLoaded")
            }

            override fun onRewardedAdLoaded(ad: MediationRewardedAd) {
                mediationInterstitialAppopenAdRI = ad
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdLoaded")
            }
        }).withInterstitialAdEventsListener(object : InterstitialAdEventsListener {
            override fun onAdClicked() {
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdClicked")
            }

            override fun onAdClosed() {
                mediationInterstitialAppopenAd = null
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdClosed")
            }

            override fun onAdImpression() {
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "AdImpression"
                )
            }

            override fun onAdOpened() {
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdOpened")
            }

            override fun onAdRevenuePaid(
                revenue: Double,
                adUnitId: String,
                network: String
            ) {
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "AdRevenuePaid|$revenue|$adUnitId|$network"
                )
            }
        }).withRewardedAdEventsListener(object : RewardedAdEventsListener() {
            override fun onAdClicked() {
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdClicked")
            }

            override fun onAdImpression() {
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "AdImpression"
                )
            }

            override fun onAdRevenuePaid(
                revenue: Double,
                adUnitId: String,
                network: String
            ) {
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "AdRevenuePaid|$revenue|$adUnitId|$network"
                )
            }


            override fun onUserEarnedReward(reward: Reward) {
                mediationInterstitialAppopenAdRI = null
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "RewardEarned:${reward.amount}"
                )
            }

            override fun onVideoClosed() {
                mediationInterstitialAppopenAdRI = null
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdClosed")
            }

            override fun onVideoComplete() {
                mediationInterstitialAppopenAdRI = null
                UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    unityCallbackMethod,
                    "VideoComplete"
                )
            }

            override fun onVideoStart() {
                UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdOpened")
            }
        }).build()
        dorvaDorAdLoader.loadAd(adRequestConfiguration)
    }

    /**
     * Tries the interstitial before the rewarded fallback and sends nothing on success; Unity
     * hears AdOpened and AdImpression from whichever listener belongs to the shown ad. Because
     * mediationInterstitialAd is shared with loadUnifiedAoiAd, an interstitial loaded there is
     * shown here too.
     */
    @JvmStatic
    fun showInterstitialAd(
        context: Context,
        unityGameObjectName: String,
        unityCallbackMethod: String
    ) {
        if (mediationInterstitialAd == null && mediationInterstitialAdRI == null) {
            UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdNotLoaded")
            return
        }
        if (context is Activity) {
            context.runOnUiThread {
                when {
                    mediationInterstitialAd != null -> {
                        mediationInterstitialAd?.showAd(context)
                    }

                    mediationInterstitialAdRI != null -> {
                        mediationInterstitialAdRI?.showAd(context)
                    }
                }
            }
        } else {
            UnityPlayer.UnitySendMessage(
                unityGameObjectName,
                unityCallbackMethod,
                "ContextNotActivity"
            )
        }
    }

    @JvmStatic
    fun showInterstitialAppopenAd(
        context: Context,
        unityGameObjectName: String,
        unityCallbackMethod: String
    ) {
        // The negated OR is true exactly when both fields are null, the same guard the other show
        // methods write with &&.
        if (!(mediationInterstitialAppopenAd != null || mediationInterstitialAppopenAdRI != null)) {
            UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdNotLoaded")
            return
        }
        if (context is Activity) {
            context.runOnUiThread {
                when {
                    mediationInterstitialAppopenAd != null -> {
                        mediationInterstitialAppopenAd?.showAd(context)
                    }

                    mediationInterstitialAppopenAdRI != null -> {
                        mediationInterstitialAppopenAdRI?.showAd(context)
                    }
                }
            }
        } else {
            UnityPlayer.UnitySendMessage(
                unityGameObjectName,
                unityCallbackMethod,
                "ContextNotActivity"
            )
        }
    }

    /**
     * Reads only the pair filled by loadInterstitialRewardedAd. When both ads are held, the first
     * call shows the interstitial; once it closes and clears its field, a second call shows the
     * rewarded ad.
     */
    @JvmStatic
    fun showInterstitialRewardedAd(
        context: Context,
        unityGameObjectName: String,
        unityCallbackMethod: String
    ) {
        if (!(mediationInterstitialRewardedAd != null || mediationInterstitialRewardedAdRI != null)) {
            UnityPlayer.UnitySendMessage(unityGameObjectName, unityCallbackMethod, "AdNotLoaded")
            return
        }
        if (context is Activity) {
            context.runOnUiThread {
                when {
                    mediationInterstitialRewardedAd != null -> {
                        mediationInterstitialRewardedAd?.showAd(context)
                    }

                    mediationInterstitialRewardedAdRI != null -> {
                        mediationInterstitialRewardedAdRI?.showAd(context)
                    }
                }
            }
        } else {
            UnityPlayer.UnitySendMessage(
                unityGameObjectName,
                unityCallbackMethod,
                "ContextNotActivity"
            )
        }
    }
}
