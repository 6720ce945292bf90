/*
 * Keeps one adapter per network and the set of networks whose last initialization succeeded.
 * initializeSdk fetches the remote config, then on the main thread initializes each enabled
 * partner and reports all statuses once every one has answered. loadAd depends on that step,
 * because it reads placements from the config stored there. It builds the ordered entry list, and
 * loadEntry walks it recursively, passing each failure on until an entry fills or the list runs
 * out. Listeners from setListener are looked up per request to build the receivers adapters report
 * shown-ad events to. App-open ads are kept per placement between loadAppOpenAd and
 * showAdIfAvailable.
 */
package com.dorvador.sdk.mediation

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dorvador.sdk.mediation.admob.AdMobAdapter
import com.dorvador.sdk.mediation.analytics.Analytics
import com.dorvador.sdk.mediation.analytics.AnalyticsConstants
import com.dorvador.sdk.mediation.analytics.AnalyticsHelper
import com.dorvador.sdk.mediation.analytics.ULID
import com.dorvador.sdk.mediation.gam.GAMAdapter
import com.dorvador.sdk.mediation.gam.targeting.TargetingEngine
import java.util.WeakHashMap

/**
 * Initializes the enabled partners of the remote config and runs each request's waterfall: the
 * placement's request configurations by ascending priority, in each the header-bidding entries
 * and then the sdk entries, one at a time, until one fills. Callbacks arrive on the main thread.
 */
internal class DorvaDorMediationManager(
    context: Context,
    private val remoteConfiguration: RemoteConfiguration,
    private val adConfigurationProvider: AdConfigurationProvider,
) {
    /**
     * Initialization reports are posted here, so pending, answered and initializedSdks change on
     * the main thread during initialization.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * One adapter per network, created at its first initialization and reused by later
     * initializations and by every load.
     */
    private val adapters = mutableMapOf<SDK, Adapter>()
    /**
     * Networks whose latest initialization answer was a success; loadAd drops the entries of every
     * other network.
     */
    private val initializedSdks = mutableSetOf<SDK>()
    /**
     * Weak keys: a request's listeners go away once nothing else holds the request object. Lookups
     * go through the request's equals.
     */
    private val listeners = WeakHashMap<AdRequestConfiguration, AdListenersWrapper>()
    /**
     * At most one kept app-open ad per placement; a newer load replaces the older one.
     */
    private val appOpenAds = mutableMapOf<String, MediationAppOpenAd>()
    /**
     * Its targetingData is read anew for each entry of each load.
     */
    private val targetingEngine = TargetingEngine(context, adConfigurationProvider)
    /**
     * Goes to every adapter in its MediationConfiguration. It is read when the posted
     * initialization runs, not when initializeSdk is called.
     */
    private var fromCustomAdapter = false
    /** The config read at the last initialization; loads use it without reading the database again. */
    private var adConfiguration: AdConfiguration? = null
    /**
     * AdLogger is set up once per manager, however often initializeSdk runs.
     */
    private var loggerInitialized = false

    /**
     * Returns at once; the listener hears later, after the fetch answers and the adapters report.
     */
    fun initializeSdk(context: Context, listener: InitializationListener?, fromCustomAdapter: Boolean) {
        this.fromCustomAdapter = fromCustomAdapter
        if (!loggerInitialized) {
            AdLogger.initialize(Analytics(context), AnalyticsHelper(context))
            loggerInitialized = true
        }
        // The fetched flag is only logged; adapters initialize from the stored config whether or
        // not the fetch succeeded.
        remoteConfiguration.fetch(context) { fetched ->
            AdLogger.logEvent(
                reqId = ULID.generate(),
                eventType = EventType.CONFIG_FETCH,
                extraParams = mapOf(AnalyticsConstants.PARAM_CONFIG_FETCH to fetched.toString())
            )
            // Posted so adapter initialization always starts on the main thread, whatever thread
            // the fetch answers on.
            mainHandler.post { initializeAdapters(context, listener) }
        }
    }

    /**
     * Takes effect at the next adapter initialization.
     */
    fun setFromCustomAdapter(fromCustomAdapter: Boolean) {
        this.fromCustomAdapter = fromCustomAdapter
    }

    private fun initializeAdapters(context: Context, listener: InitializationListener?) {
        // Stored even when null, so a failed read leaves every load without placements until the
        // next initialization.
        val adConfiguration = readConfiguration().also { this.adConfiguration = it }
        val partners = adConfiguration?.config?.adPartners.orEmpty().filter { it.isEnabled }
        // With no config or no enabled partner, the listener hears an empty list right away, and
        // initializedSdks keeps its earlier members.
        if (adConfiguration == null || partners.isEmpty()) {
            listener?.onInitializationComplete(emptyList())
            return
        }
        // Indexed by partner position, so the statuses come out in config order, not in answer
        // order.
        val statuses = arrayOfNulls<AdapterStatus>(partners.size)
        // Counts the partners still to answer. A partner that never answers keeps the listener
        // from firing.
        var pending = partners.size
        partners.forEachIndexed { index, partner ->
            var answered = false
            val report = { succeeded: Boolean ->
                mainHandler.post {
                    if (!answered) {
                        answered = true
                        // A failure removes the network even if an earlier initialization had
                        // added it.
                        if (succeeded) initializedSdks.add(partner.name) else initializedSdks.remove(partner.name)
                        statuses[index] = AdapterStatus(partner.name.name, succeeded)
                        AdLogger.logEvent(
                            reqId = ULID.generate(),
                            eventType = EventType.SDK_INIT,
                            sdkName = partner.name,
                            extraParams = mapOf(AnalyticsConstants.PARAM_IS_INIT to succeeded.toString())
                        )
                        // Example: three partners answering fail, ok, ok take pending from 3 to 2
                        // to 1 to 0, and only the last answer calls the listener, with all three
                        // statuses filled in.
                        if (--pending == 0) listener?.onInitializationComplete(statuses.filterNotNull())
                    }
                }
            }
            // Created once per network, so a repeat initialization reuses the same adapter
            // instance.
            val adapter = adapters.getOrPut(partner.name) { MediationAdapterFactory.createAdapter(partner.name) }
            adapter.initializeSdk(
                context,
                MediationConfiguration(
                    partner.settings.id,
                    partner.isInitialized,
                    adConfiguration.sdkVersion,
                    fromCustomAdapter
                ),
                object : InitializationCompleteCallback {
                    override fun onInitializationSucceeded() {
                        report(true)
                    }

                    override fun onInitializationFailed(error: String) {
                        report(false)
                    }
                }
            )
        }
    }

    /** Null when the cached config is missing or can't be read. */
    private fun readConfiguration(): AdConfiguration? =
        try {
            adConfigurationProvider.getAdConfiguration()
        } catch (e: Exception) {
            null
        }

    /**
     * Register before loadAd: each entry reads the wrapper when it starts, so a later registration
     * misses entries already under way.
     */
    fun setListener(adRequest: AdRequestConfiguration, adsListenersWrapper: AdListenersWrapper) {
        listeners[adRequest] = adsListenersWrapper
    }

    /** The lower end of the range becomes the eCPM of the AdMob or GAM ad of that type. */
    fun setCPM(yieldGroupBidPriceRange: String, adType: AdType, sdk: SDK) {
        // An unparsable range returns without changing anything.
        val eCPM = parsePriceRange(yieldGroupBidPriceRange)?.start ?: return
        // Only an adapter already created for that network, and only an AdMobAdapter or
        // GAMAdapter, is updated; every other case is ignored.
        when (val adapter = adapters[sdk]) {
            is AdMobAdapter -> adapter.setAdeCPM(eCPM, adType)
            is GAMAdapter -> adapter.setAdeCPM(eCPM, adType)
            else -> {}
        }
    }

    /**
     * Runs the same waterfall as loadAd, with nothing extra for the custom-event path.
     */
    fun loadAdForCustomEvent(adRequest: AdRequestConfiguration, listener: MediationAdListener) =
        loadAd(adRequest, listener)

    fun loadAd(adRequest: AdRequestConfiguration, listener: MediationAdListener) {
        // One ULID ties together every event logged for this request across all its entries.
        val reqId = ULID.generate()
        // Uses the config stored at the last initialization, so until that finishes every
        // placement is missing.
        val placement = adConfiguration?.config?.placements?.firstOrNull { it.id == adRequest.placement }
        // Logged before the placement check, so rejected requests are logged too.
        AdLogger.logEvent(
            reqId = reqId,
            eventType = EventType.AD_REQUEST,
            placementId = adRequest.placement,
            extraParams = mapOf(AnalyticsConstants.PARAM_IS_REQUEST to "true")
        )
        if (placement == null) {
            fail(reqId, adRequest, listener, AdError(1, "Placement ${adRequest.placement} is not in the config"))
            return
        }
        // A null range turns off the eCPM filter below.
        val priceRange = parsePriceRange(adRequest.yieldGroupBidPriceRange)
        // sortedBy is stable, so configurations of equal priority keep their config order.
        // Example: config X has priority 2 and sdk D; config Y has priority 1, header-bidding A
        // and sdks B, C; that gives A, B, C, D. Entries of networks missing from initializedSdks
        // are then dropped. With a range of 1.25 to 3.00, an entry with eCPM 0.80 is dropped,
        // while one with 2.00 or with no eCPM stays.
        val entries = placement.requestConfigurations.sortedBy { it.priority }.flatMap { requestConfiguration ->
            requestConfiguration.headerBiddingAdapters.orEmpty().map { Entry(requestConfiguration, it, true) } +
                requestConfiguration.sdkAdapters.map { Entry(requestConfiguration, it, false) }
        }.filter { entry ->
            entry.sdkAdapter.name in initializedSdks &&
                (priceRange == null || entry.sdkAdapter.eCPM == null || entry.sdkAdapter.eCPM in priceRange)
        }
        // An empty list fails at once with the no-fill error.
        loadEntry(reqId, adRequest, placement, entries, 0, null, listener)
    }

    /**
     * Records whether the entry came from the header-bidding list, which the adapter later sees as
     * isHeaderBidding.
     */
    private class Entry(
        val requestConfiguration: RequestConfiguration,
        val sdkAdapter: SdkAdapter,
        val isHeaderBidding: Boolean,
    )

    /**
     * Each failure the app hears from the waterfall is first logged as an unsuccessful response
     * under the request's reqId.
     */
    private fun fail(reqId: String, adRequest: AdRequestConfiguration, listener: MediationAdListener, adError: AdError) {
        AdLogger.logEvent(
            reqId = reqId,
            eventType = EventType.AD_RESPONSE,
            placementId = adRequest.placement,
            error = adError,
            extraParams = mapOf(
                AnalyticsConstants.PARAM_IS_RESPONSE to "true",
                AnalyticsConstants.PARAM_IS_ON_SUCCESS to "false"
            )
        )
        listener.onFailure(adError)
    }

    private fun loadEntry(
        reqId: String,
        adRequest: AdRequestConfiguration,
        placement: Placement,
        entries: List<Entry>,
        index: Int,
        lastError: AdError?,
        listener: MediationAdListener,
    ) {
        // lastError is null only at index 0, because every step forward carries the failure that
        // caused it. So the no-fill error appears only for an empty list; otherwise the last
        // network's error reaches the app.
        val entry = entries.getOrNull(index)
        if (entry == null) {
            fail(reqId, adRequest, listener, lastError ?: AdError(3, "No fill for placement ${placement.id}"))
            return
        }
        val sdkAdapter = entry.sdkAdapter
        val adType = entry.requestConfiguration.adType
        val adapter = adapters[sdkAdapter.name]
        // Each failure starts the next entry from inside the failed adapter's callback, on
        // whatever thread that callback runs.
        val next = { adError: AdError -> loadEntry(reqId, adRequest, placement, entries, index + 1, adError, listener) }
        // An entry that can't be tried still moves the waterfall on, with this error as the
        // possible final one.
        if (adType == null || adapter == null) {
            next(AdError(5, "No ad type or adapter for ${sdkAdapter.name}"))
            return
        }
        // Built per entry; targeting pairs with a null key or a null value are dropped.
        val configuration = MediationAdConfiguration(
            context = adRequest.context,
            placement = placement,
            reqId = reqId,
            sdk_name = sdkAdapter.name,
            adUnitId = sdkAdapter.adUnitId,
            eCPM = sdkAdapter.eCPM,
            ttl = sdkAdapter.ttl,
            adSize = sdkAdapter.adSize,
            nativeCustomFormatId = sdkAdapter.nativeCustomFormatId,
            adTargeting = targetingEngine.targetingData.entries
                .mapNotNull { (key, value) -> if (key != null && value != null) key to value else null }
                .toMap(),
            adaptiveAdWidth = adRequest.adaptiveAdWidth,
            adaptiveAdHeight = adRequest.adaptiveAdHeight,
            adaptiveType = adRequest.adaptiveType,
            customTargetingValues = adRequest.customTargetingValues,
            publisherProvidedId = adRequest.publisherProvidedId,
            isHeaderBidding = entry.isHeaderBidding,
        )
        // Logged once per network attempt, and marked apart from the request-level log by
        // PARAM_IS_REQUEST_ADAPTER.
        AdLogger.logEvent(
            reqId = reqId,
            eventType = EventType.AD_REQUEST,
            adType = adType,
            placementId = placement.id,
            adUnitId = sdkAdapter.adUnitId,
            sdkName = sdkAdapter.name,
            configuration = configuration,
            extraParams = mapOf(AnalyticsConstants.PARAM_IS_REQUEST_ADAPTER to "true")
        )
        // Read once per entry; when it is null, no event receivers are built.
        val wrapper = listeners[adRequest]

        // One callback per entry: answered stops the waterfall from advancing twice, and loaded
        // marks that this entry filled.
        fun <T> callback(onLoaded: (T) -> MediationCallback?) = object : MediationAdLoadCallback<T, MediationCallback> {
            private var answered = false
            private var loaded = false

            // Only the first answer logs the response, but onLoaded runs on each call. Its return
            // value is the receiver the adapter reports shown-ad events to, or null.
            override fun onSuccess(adInstance: T): MediationCallback? {
                if (!answered) {
                    answered = true
                    loaded = true
                    AdLogger.logEvent(
                        reqId = reqId,
                        eventType = EventType.AD_RESPONSE,
                        adType = adType,
                        placementId = placement.id,
                        adUnitId = sdkAdapter.adUnitId,
                        sdkName = sdkAdapter.name,
                        configuration = configuration,
                        extraParams = mapOf(
                            AnalyticsConstants.PARAM_IS_RESPONSE to "true",
                            AnalyticsConstants.PARAM_IS_ON_SUCCESS to "true"
                        )
                    )
                }
                return onLoaded(adInstance)
            }

            override fun onFailure(adError: AdError) {
                // After a load, a failure (such as an ad that could not be shown) goes to the app.
                if (loaded) return listener.onFailure(adError)
                // A second failure before any load is ignored, so the next entry starts only once.
                if (answered) return
                answered = true
                next(adError)
            }
        }

        // These hooks log with this entry's configuration, so clicks and impressions carry the
        // reqId, placement and network of the ad that filled.
        val onClicked = { logInteraction(EventType.AD_CLICK, AnalyticsConstants.PARAM_IS_CLICK, configuration, adType) }
        val onImpression = {
            logInteraction(EventType.AD_IMPRESSION, AnalyticsConstants.PARAM_IS_IMPRESSION, configuration, adType)
        }
        // Wrapped in lambdas so a receiver is built only when an ad loads; it is null when the app
        // gave no listener of that kind.
        val adsReceiver = {
            wrapper?.adsEventsListener?.let { AdListenerReceiver(it, onClicked, onImpression) { _, _, _ -> } }
        }
        val rewardedReceiver = {
            wrapper?.rewardedAdEventsListener?.let { RewardedAdListenerReceiver(it, onClicked, onImpression) {} }
        }
        val appOpenReceiver = {
            wrapper?.appOpenAdEventsListener?.let { AppOpenAdListenerReceiver(it, onClicked, onImpression) }
        }
        // Covers every AdType. REWARDED_INTERSTITIAL reaches the app through onRewardedAdLoaded
        // and UNIFIED_AOI through onAppOpenAdLoaded.
        when (adType) {
            AdType.BANNER -> adapter.loadBannerAd(configuration, callback { ad: MediationBannerAd ->
                listener.onBannerAdLoaded(ad)
                adsReceiver()
            })
            AdType.INTERSTITIAL -> adapter.loadInterstitialAd(configuration, callback { ad: MediationInterstitialAd ->
                listener.onInterstitialAdLoaded(ad)
                wrapper?.interstitialAdEventsListener?.let {
                    InterstitialAdListenerReceiver(it, onClicked, onImpression)
                }
            })
            AdType.REWARDED -> adapter.loadRewardedAd(configuration, callback { ad: MediationRewardedAd ->
                listener.onRewardedAdLoaded(ad)
                rewardedReceiver()
            })
            AdType.REWARDED_INTERSTITIAL ->
                adapter.loadRewardedInterstitialAd(configuration, callback { ad: MediationRewardedAd ->
                    listener.onRewardedAdLoaded(ad)
                    rewardedReceiver()
                })
            AdType.NATIVE -> adapter.loadNativeAd(configuration, callback { ad: MediationNativeAd ->
                listener.onNativeAdLoaded(ad)
                adsReceiver()
            })
            AdType.NATIVE_CUSTOM ->
                adapter.loadNativeCustomFormatAd(configuration, callback { ad: MediationNativeCustomFormatAd ->
                    listener.onNativeCustomFormatAdLoaded(ad)
                    adsReceiver()
                })
            AdType.UNIFIED -> adapter.loadUnifiedAd(configuration, callback { ad: MediationUnifiedAd ->
                listener.onUnifiedAdLoaded(ad)
                adsReceiver()
            })
            AdType.APP_OPEN -> adapter.loadAppOpenAd(configuration, callback { ad: MediationAppOpenAd ->
                listener.onAppOpenAdLoaded(ad)
                appOpenReceiver()
            })
            AdType.UNIFIED_AOI -> adapter.loadUnifiedAoiAd(configuration, callback { ad: MediationAppOpenAd ->
                listener.onAppOpenAdLoaded(ad)
                appOpenReceiver()
            })
        }
    }

    /**
     * Every field comes from the entry's configuration; key is the one flag set to true in
     * extraParams.
     */
    private fun logInteraction(eventType: EventType, key: String, configuration: MediationAdConfiguration, adType: AdType) {
        AdLogger.logEvent(
            reqId = configuration.reqId,
            eventType = eventType,
            adType = adType,
            placementId = configuration.placement.id,
            adUnitId = configuration.adUnitId,
            sdkName = configuration.sdk_name,
            configuration = configuration,
            extraParams = mapOf(key to "true")
        )
    }

    /** Loads the placement and keeps its app-open ad for showAdIfAvailable. */
    fun loadAppOpenAd(activity: Activity, configuration: AdRequestConfiguration, listener: AppOpenAdEventsListener) {
        // Registers the app's listener for this exact request object before loading, so the
        // receiver built on load forwards to it.
        setListener(configuration, AdListenersWrapper(appOpenAdEventsListener = listener))
        loadAd(configuration, object : MediationAdListener() {
            override fun onAppOpenAdLoaded(ad: MediationAppOpenAd) {
                // A success only stores the ad, replacing any earlier one for this placement; the
                // app hears nothing until the ad is shown.
                appOpenAds[configuration.placement] = ad
            }

            override fun onFailure(adError: AdError) {
                listener.onFailure(adError)
            }
        })
    }

    /** Shows and forgets the kept app-open ad of the placement, or loads one when none is kept. */
    fun showAdIfAvailable(activity: Activity, configuration: AdRequestConfiguration, listener: AppOpenAdEventsListener) {
        // Removing the ad means each kept ad is shown at most once.
        val ad = appOpenAds.remove(configuration.placement)
        if (ad == null) {
            // Nothing is shown on this call; the ad loaded now is kept for the next call, and a
            // load failure goes to the listener.
            loadAppOpenAd(activity, configuration, listener)
            return
        }
        // A new receiver with empty click and impression hooks replaces the one set at load and
        // points the ad's events at this call's listener.
        ad.mediationCallback = AppOpenAdListenerReceiver(listener, {}, {})
        ad.showAd(activity)
    }
}
