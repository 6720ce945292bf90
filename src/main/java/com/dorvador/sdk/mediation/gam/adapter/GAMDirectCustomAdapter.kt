/*
 * Turns each GAM mediation load request into a price report and nothing more. Every load method
 * parses the server parameter bundle with extractServerParameter, passes the bid price range
 * string and its own AdType to DorvaDor.setCPM tagged with SDK.GAM, and then fails the load.
 * initialize starts DorvaDor and reports success to GAM only after DorvaDor's listener fires. The
 * two version methods parse fixed strings into VersionInfo.
 */
package com.dorvador.sdk.mediation.gam.adapter

import android.content.Context

import com.dorvador.sdk.mediation.DorvaDor
import com.dorvador.sdk.mediation.AdType
import com.dorvador.sdk.mediation.AdapterStatus
import com.dorvador.sdk.mediation.InitializationListener
import com.dorvador.sdk.mediation.SDK
import com.dorvador.sdk.mediation.util.log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VersionInfo
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAd
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper

/**
 * Custom GAM adapter that only records the yield group bid price as CPM
 * and always reports no fill back to GAM.
 */
class GAMDirectCustomAdapter : Adapter() {

    /**
     * KEY_PARAMETER is the bundle key whose value is a JSON string; the other two keys name fields
     * inside that JSON and are read by extractServerParameter.
     */
    companion object {
        const val KEY_YIELD_GROUP_BID_PRICE = "yield_group_bid_price_range"
        const val KEY_PLACEMENT_ID =  "placement_id"
        const val KEY_PARAMETER = "parameter"
    }

    /**
     * The SDK that the load methods pass to DorvaDor.setCPM.
     */
    val sdk = SDK.GAM

    /**
     * Splitting "1.0.0" gives three parts, so the result is VersionInfo(1, 0, 0); the zero
     * fallback is only reached if the string had fewer than three parts.
     */
    override fun getSDKVersionInfo(): VersionInfo {
        val version = "1.0.0".split(".")
        return if (version.size >= 3) {
            val major = version[0].toInt()
            val minor = version[1].toInt()
            val patch = version[2].toInt()
            VersionInfo(major, minor, patch)
        } else {

            VersionInfo(0, 0, 0)
        }
    }

    override fun getVersionInfo(): VersionInfo {
        val version = "1.0.0.0".split(".")
        return if (version.size >= 4) {
            val major = version[0].toInt()
                val minor = version[1].toInt()
                val patch = version[2].toInt() * 100 + version[3].toInt()
                VersionInfo(major, minor, patch)
            } else {
                VersionInfo(0, 0, 0)
            }
        }

        /**
         * mediationConfigurations is not read, and no failure path reaches
         * initializationCompleteCallback, so GAM hears completion only if DorvaDor calls the
         * listener.
         */
        override fun initialize(
            context: Context,
            initializationCompleteCallback: InitializationCompleteCallback,
            mediationConfigurations: List<MediationConfiguration>
        ) {
            "GAM Direct Custom Adapter init called".log()
            DorvaDor.let { dorvaDor ->
                dorvaDor.setFromCustomAdapter()
                // setFromCustomAdapter runs before initializeSdk, so DorvaDor has that flag set by
                // the time initialization starts.
                dorvaDor.initializeSdk(context = context, object : InitializationListener {
                    override fun onInitializationComplete(adapterStatus: List<AdapterStatus>) {
                        // Success is reported whatever adapterStatus contains, but only once
                        // DorvaDor calls this listener.
                        initializationCompleteCallback.onInitializationSucceeded()
                        "Dorvador sdk initialized".log()
                    }
                })
            }
        }

        override fun loadAppOpenAd(
            configuration: MediationAppOpenAdConfiguration,
            callback: MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback>
        ) {

            // serverParameter is null when the bundle has no parameter key or its JSON fails to
            // parse; the safe calls below then log and pass null values.
            val serverParameter = extractServerParameter(configuration.serverParameters)
            ("load app open ad called placement is " + serverParameter?.placementId + " bidPrice is " + serverParameter?.yieldGroupBidPriceRange).log()
            val adType = AdType.APP_OPEN
            // Kotlin's toString on a null receiver gives the text "null", so setCPM always
            // receives a non-null string, even when no parameter was parsed.
            DorvaDor.setCPM(serverParameter?.yieldGroupBidPriceRange.toString(), adType, sdk = sdk)
            // The no-fill failure is reported after setCPM, so the price is recorded before GAM
            // moves on from this adapter.
            callback.onFailure(
                AdError(
                    AdRequest.ERROR_CODE_NO_FILL, "No Fill", ""
                )
            )
        }

        override fun loadBannerAd(
            configuration: MediationBannerAdConfiguration,
            callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
        ) {
            val serverParameter = extractServerParameter(configuration.serverParameters)
            ("load banner ad called placement is " + serverParameter?.placementId + " bidPrice is " + serverParameter?.yieldGroupBidPriceRange).log()
            // Each load method differs only in this AdType, which is the value setCPM receives to
            // tell the formats apart.
            val adType = AdType.BANNER
            DorvaDor.setCPM(serverParameter?.yieldGroupBidPriceRange.toString(), adType, sdk = sdk)

            // No MediationBannerAd is ever created; the load result is always this failure.
            callback.onFailure(
                AdError(
                    AdRequest.ERROR_CODE_NO_FILL, "No Fill", ""
                )
            )

        }

        override fun loadInterstitialAd(
            configuration: MediationInterstitialAdConfiguration,
            callback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>
        ) {
            val serverParameter = extractServerParameter(configuration.serverParameters)
            ("load interstitial ad called placement is " + serverParameter?.placementId + " bidPrice is " + serverParameter?.yieldGroupBidPriceRange).log()
            val adType = AdType.INTERSTITIAL
            // Same order as the other formats: the price is recorded first, then the load fails.
            DorvaDor.setCPM(serverParameter?.yieldGroupBidPriceRange.toString(), adType, sdk = sdk)
            callback.onFailure(
                AdError(
                    AdRequest.ERROR_CODE_NO_FILL, "No Fill", ""
                )
            )

        }

        override fun loadNativeAd(
            configuration: MediationNativeAdConfiguration,
            callback: MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback>
        ) {

            // Native requests read the same JSON parameter as the other formats, and no
            // UnifiedNativeAdMapper is ever returned.
            val serverParameter = extractServerParameter(configuration.serverParameters)
            ("load native ad called placement is " + serverParameter?.placementId + " bidPrice is " + serverParameter?.yieldGroupBidPriceRange).log()
            val adType = AdType.NATIVE
            DorvaDor.setCPM(serverParameter?.yieldGroupBidPriceRange.toString(), adType, sdk = sdk)

            callback.onFailure(
                AdError(
                    AdRequest.ERROR_CODE_NO_FILL, "No Fill", ""
                )
            )

        }

        override fun loadRewardedAd(
            configuration: MediationRewardedAdConfiguration,
            callback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
        ) {

            val serverParameter = extractServerParameter(configuration.serverParameters)
            ("load rewarded ad called placement is " + serverParameter?.placementId + " bidPrice is " + serverParameter?.yieldGroupBidPriceRange).log()
            val adType = AdType.REWARDED
            // Rewarded and rewarded interstitial requests share the same configuration and
            // callback types, so only the AdType distinguishes them in setCPM.
            DorvaDor.setCPM(serverParameter?.yieldGroupBidPriceRange.toString(), adType, sdk = sdk)
            callback.onFailure(
                AdError(
                    AdRequest.ERROR_CODE_NO_FILL, "No Fill", ""
                )
            )

        }

        /**
         * GAM routes rewarded interstitial requests here; the parsing and failure steps are the
         * same as loadRewardedAd.
         */
        override fun loadRewardedInterstitialAd(
            configuration: MediationRewardedAdConfiguration,
            callback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
        ) {

            val serverParameter = extractServerParameter(configuration.serverParameters)
            ("load rewarded inter ad called placement is " + serverParameter?.placementId + " bidPrice is " + serverParameter?.yieldGroupBidPriceRange).log()
            val adType = AdType.REWARDED_INTERSTITIAL
            // REWARDED_INTERSTITIAL keeps this price separate from the plain REWARDED value.
            DorvaDor.setCPM(serverParameter?.yieldGroupBidPriceRange.toString(), adType, sdk = sdk)
            callback.onFailure(
                AdError(
                    AdRequest.ERROR_CODE_NO_FILL, "No Fill", ""
                )
            )
        }
    }
