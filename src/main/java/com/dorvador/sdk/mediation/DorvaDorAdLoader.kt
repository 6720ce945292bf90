/*
 * Pairs a required load listener with optional per-format event listeners and hands both to
 * DorvaDor for each request. The builder collects the per-format listeners in one
 * AdListenersWrapper, and build() fails unless withAdsListener was called. Each load first
 * registers the wrapper for the request and only then starts the load.
 */
package com.dorvador.sdk.mediation

class DorvaDorAdLoader private constructor(
    private val adsEventListener: MediationAdListener,
    private val adsListenersWrapper: AdListenersWrapper,
) {
    companion object {
        fun builder() = Builder()
    }

    class Builder(
        private var listener: MediationAdListener? = null,
    ) {
        /**
         * Lazy, but build() always reads it, so loaders built from the same builder share one
         * wrapper. Listeners set after build() therefore change the wrapper used by loaders
         * already built.
         */
        private val adsListenersWrapper by lazy { AdListenersWrapper() }

        fun withAdsListener(listener: MediationAdListener) = apply {
            this.listener = listener
        }

        fun withAdsEventsListener(listener: AdEventsListener) = apply {
            adsListenersWrapper.adsEventsListener = listener
        }

        fun withInterstitialAdEventsListener(listener: InterstitialAdEventsListener) = apply {
            adsListenersWrapper.interstitialAdEventsListener = listener
        }

        fun withAppOpenAdEventsListener(listener: AppOpenAdEventsListener) = apply {
            adsListenersWrapper.appOpenAdEventsListener = listener
        }

        fun withRewardedAdEventsListener(listener: RewardedAdEventsListener) = apply {
            adsListenersWrapper.rewardedAdEventsListener = listener
        }

        fun build(): DorvaDorAdLoader {
            // Only the load listener is mandatory. The per-format listeners can stay unset in the
            // wrapper.
            val safeListener =
                listener ?: throw IllegalArgumentException("Ads events listener should be set")
            return DorvaDorAdLoader(safeListener, adsListenersWrapper)
        }
    }

    fun loadAd(adRequest: AdRequestConfiguration) {
        // Registers this loader's listeners for the request before the load starts. Both calls do
        // nothing before DorvaDor.initializeSdk.
        DorvaDor.setListeners(adRequest, adsListenersWrapper)
        DorvaDor.loadAd(
            adRequest,
            adsEventListener
        )
    }

    /**
     * Same register-then-load order as loadAd, but it goes through the custom event path. Being
     * internal, only module code can call it.
     */
    internal fun loadAdForCustomEvent(adRequest: AdRequestConfiguration) {
        DorvaDor.setListeners(adRequest, adsListenersWrapper)
        DorvaDor.loadAdForCustomEvent(
            adRequest,
            adsEventListener
        )
    }
}
