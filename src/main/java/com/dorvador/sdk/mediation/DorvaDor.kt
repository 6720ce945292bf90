/*
 * Singleton entry point that creates the mediation manager on the first initializeSdk call and
 * routes later calls to it. The remote configuration it builds is shared by the ad configuration
 * provider and the manager. Every method except initializeSdk and setFromCustomAdapter returns
 * silently until initialization has run, so loads requested earlier are dropped rather than
 * queued. The custom adapter flag can be set before or after initialization and reaches the
 * manager either way.
 */
package com.dorvador.sdk.mediation

import android.app.Activity
import android.content.Context

object DorvaDor {
    private lateinit var dorvaDorMediationManager: DorvaDorMediationManager
    /**
     * Lazy, so the S3 bucket provider is created only when initializeSdk first needs it.
     */
    private val remoteConfiguration: RemoteConfiguration by lazy {
        RemoteConfigurationFactory.createRemoteConfigurationProvider(
                RemoteConfigurationType.S3BUCKET
        )
    }

    internal lateinit var adConfigurationProvider: AdConfigurationProvider
        private set

    private var fromCustomAdapter: Boolean = false

    /**
     * Initializes the mediation sdk with the application context and an optional
     * initialization completion listener.
     * @param context Context Object
     */
    fun initializeSdk(
        context: Context,
        initCompletionListener: InitializationListener? = null,
    ) {

        // Only the first call creates the provider and the manager, both bound to the application
        // context rather than an Activity. Later calls reuse them but still call the manager's
        // initializeSdk with the newly given listener.
        if (!DorvaDor::dorvaDorMediationManager.isInitialized) {
            adConfigurationProvider = AdConfigurationProviderImpl(remoteConfiguration, context.applicationContext)
            dorvaDorMediationManager =
                DorvaDorMediationManager(context.applicationContext, remoteConfiguration, adConfigurationProvider)

        }
        dorvaDorMediationManager.initializeSdk(
            context.applicationContext,
            initCompletionListener,
            fromCustomAdapter
        )
    }

    /**
     * One-way switch: nothing here sets it back to false. If the manager already exists, the flag
     * is pushed to it now; otherwise the next initializeSdk call passes it on.
     */
    fun setFromCustomAdapter() {
        fromCustomAdapter = true
        if (DorvaDor::dorvaDorMediationManager.isInitialized) {
            dorvaDorMediationManager.setFromCustomAdapter(fromCustomAdapter)
        }
    }

    internal fun setListeners(
        adRequest: AdRequestConfiguration,
        adsListenersWrapper: AdListenersWrapper,
    ) {
        // The same isInitialized guard recurs in each method below, so calling any of them before
        // initializeSdk does nothing and reports nothing.
        if (!DorvaDor::dorvaDorMediationManager.isInitialized) return
        dorvaDorMediationManager.setListener(adRequest, adsListenersWrapper)
    }

    internal fun setCPM(yieldGroupBidPriceRange: String, adType: AdType, sdk: SDK) {
        if (!DorvaDor::dorvaDorMediationManager.isInitialized) return
        dorvaDorMediationManager.setCPM(yieldGroupBidPriceRange, adType, sdk)
    }

    /**
     * Loads an ad for a custom event request.
     * @param adRequest Ad request configuration.
     * @param listener Ad loading callback.
     */
    internal fun loadAdForCustomEvent(
        adRequest: AdRequestConfiguration,
        listener: MediationAdListener,
    ) {
        if (!DorvaDor::dorvaDorMediationManager.isInitialized) return
        dorvaDorMediationManager.loadAdForCustomEvent(adRequest, listener)
    }

    internal fun loadAd(
        adRequest: AdRequestConfiguration,
        listener: MediationAdListener,
    ) {
        if (!DorvaDor::dorvaDorMediationManager.isInitialized) return
        dorvaDorMediationManager.loadAd(adRequest, listener)
    }

    internal fun cacheAd(adRequest: AdRequestConfiguration, listener: AdsCacheEventListener) {
    }

    @Deprecated(
        "This call has been depreciated. Checkout new Implementation from https://docs.mediation.example/",
        level = DeprecationLevel.WARNING,
        replaceWith = ReplaceWith("")
    )
    fun loadAppOpenAd(
        activity: Activity,
        configuration: AdRequestConfiguration,
        listener: AppOpenAdEventsListener,
    ) {
        if (!DorvaDor::dorvaDorMediationManager.isInitialized) return
        dorvaDorMediationManager.loadAppOpenAd(activity, configuration, listener)
    }

    @Deprecated(
        "This call has been depreciated. Checkout new Implementation from https://docs.mediation.example/",
        level = DeprecationLevel.WARNING,
        replaceWith = ReplaceWith("")
    )
    fun showAdIfAvailable(
        activity: Activity,
        configuration: AdRequestConfiguration,
        listener: AppOpenAdEventsListener,
    ) {
        if (!DorvaDor::dorvaDorMediationManager.isInitialized) return
        dorvaDorMediationManager.showAdIfAvailable(activity, configuration, listener)
    }

}
