/*
 * Provides shared helpers for the Robolectric tests: the application context, one lazily started
 * AdServerStandIn, and initialization either through DorvaDor or through a separate
 * DorvaDorMediationManager over given config text. Recorder loads an ad with every listener
 * attached and logs each callback as a string. Every asynchronous step is awaited by waitUntil,
 * which runs tasks queued on the paused main looper, so callbacks posted there are delivered.
 * Callers read results only after waitUntil has returned.
 */
package com.dorvador.sdk.mediation

import android.app.Activity
import android.content.Context
import android.os.Looper
import com.dorvador.sdk.mediation.analytics.db.AnalyticsDatabase
import com.dorvador.sdk.mediation.analytics.db.PersistedEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AdServerStandIn

/** Test support: the stand-in servers, SDK initialization, and waiting on the main looper. */
object Sdk {
    /**
     * A getter rather than a stored value, so each read returns the application Robolectric set up
     * for the current test.
     */
    val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Started once, on first use; later tests in the same process reuse the same server and its
     * request log.
     */
    val server: AdServerStandIn by lazy { AdServerStandIn(context).start() }

    /** Runs the main looper until [done] holds, for at most [timeoutMs]. */
    fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        // The deadline is fixed once; each pass re-checks done before pumping again.
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            // idle() runs every task queued on the main looper, delivering callbacks posted there;
            // the short sleep gives background threads time to post more.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // Checked again after the loop, so a condition met on the last pass still succeeds;
        // otherwise the test fails with "timed out", after about 10 s by default.
        assertTrue("timed out", done())
    }

    /** DorvaDor.initializeSdk against the config stand-in; returns the statuses it reported. */
    fun init(): List<AdapterStatus> {
        // Reading server forces the lazy start, so it is listening before initialization requests
        // the config.
        server
        var statuses: List<AdapterStatus>? = null
        DorvaDor.initializeSdk(context, object : InitializationListener {
            override fun onInitializationComplete(adapterStatus: List<AdapterStatus>) {
                statuses = adapterStatus
            }
        })
        waitUntil { statuses != null }
        // Non-null here, because waitUntil asserted it before returning.
        return statuses!!
    }

    /** A remote configuration whose cached text is [text]; fetching it answers at once. */
    class FakeRemoteConfiguration(private val text: String) : RemoteConfiguration {
        /**
         * fetch calls back with true on the calling thread at once, so no network is used and the
         * manager goes on to read the given text.
         */
        override fun fetch(context: Context, callback: RemoteConfigListener) = callback.onConfigFetched(true)
        override fun getString() = text
        override fun getStringAmzpp() = "null"
    }

    /** A manager of its own over the config [text], initialized; returns it with the statuses it reported. */
    internal fun manager(text: String): Pair<DorvaDorMediationManager, List<AdapterStatus>> {
        val remote = FakeRemoteConfiguration(text)
        // The same remote object backs both the manager and its AdConfigurationProviderImpl, so
        // both read the same text; nothing here goes through DorvaDor.
        val manager = DorvaDorMediationManager(context, remote, AdConfigurationProviderImpl(remote, context))
        var statuses: List<AdapterStatus>? = null
        manager.initializeSdk(context, object : InitializationListener {
            override fun onInitializationComplete(adapterStatus: List<AdapterStatus>) {
                statuses = adapterStatus
            }
        }, false)
        waitUntil { statuses != null }
        return manager to statuses!!
    }

    /**
     * setup() moves the activity through create, start and resume, so it can be used as a live
     * host.
     */
    fun activity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Blocks the test until the query on Dispatchers.IO returns every stored analytics row.
     */
    fun events(): List<PersistedEvent> = runBlocking(Dispatchers.IO) {
        AnalyticsDatabase.getInstance(context).eventsDao().getAll()
    }

    /** Records what reaches the app's listeners, as "<event>" strings. */
    class Recorder : MediationAdListener() {
        /**
         * Holds load results and later callbacks in arrival order; tests compare whole lists, so
         * extra or reordered entries fail them.
         */
        val events = mutableListOf<String>()
        /**
         * ad and error are the two outcomes that load waits for; whichever is set first ends the
         * wait.
         */
        var ad: Ad? = null
        var error: AdError? = null

        private fun loaded(ad: Ad) {
            this.ad = ad
            // Every format reports through this single entry, for example "loaded:ADMOB".
            events += "loaded:${ad.sdk}"
        }

        override fun onBannerAdLoaded(ad: MediationBannerAd) = loaded(ad)
        override fun onInterstitialAdLoaded(ad: MediationInterstitialAd) = loaded(ad)
        override fun onRewardedAdLoaded(ad: MediationRewardedAd) = loaded(ad)
        override fun onNativeAdLoaded(ad: MediationNativeAd) = loaded(ad)
        override fun onNativeCustomFormatAdLoaded(ad: MediationNativeCustomFormatAd) = loaded(ad)
        override fun onUnifiedAdLoaded(ad: MediationUnifiedAd) = loaded(ad)
        override fun onAppOpenAdLoaded(ad: MediationAppOpenAd) = loaded(ad)
        /**
         * Recorded as the numeric code, for example "failed:3".
         */
        override fun onFailure(adError: AdError) {
            error = adError
            events += "failed:${adError.errorCode}"
        }

        /**
         * These listeners write into the same events list, so one list shows the load result
         * followed by display callbacks; different formats use the same strings, such as
         * "clicked".
         */
        val ads = object : AdEventsListener() {
            override fun onAdImpression() { events += "impression" }
            override fun onAdClicked() { events += "clicked" }
            override fun onAdRevenuePaid(revenue: Double, adUnitId: String, network: String) {
                events += "paid:$network"
            }
        }
        val interstitial = object : InterstitialAdEventsListener {
            override fun onAdClicked() { events += "clicked" }
            override fun onAdClosed() { events += "closed" }
            override fun onAdImpression() { events += "impression" }
            override fun onAdOpened() { events += "opened" }
            override fun onAdRevenuePaid(revenue: Double, adUnitId: String, network: String) {
                events += "paid:$network"
            }
        }
        val rewarded = object : RewardedAdEventsListener() {
            override fun onAdClicked() { events += "clicked" }
            override fun onAdImpression() { events += "impression" }
            override fun onAdRevenuePaid(revenue: Double, adUnitId: String, network: String) {
                events += "paid:$network"
            }
            override fun onUserEarnedReward(reward: Reward) { events += "reward:${reward.amount}" }
            override fun onVideoClosed() { events += "closed" }
            override fun onVideoComplete() { events += "complete" }
            override fun onVideoStart() { events += "start" }
        }
        val appOpen = object : AppOpenAdEventsListener() {
            // A failure on the app-open listener is recorded with the same "failed:<code>" text as
            // onFailure.
            override fun onFailure(adError: AdError) { events += "failed:${adError.errorCode}" }
            override fun onAdImpression() { events += "impression" }
            override fun onAdClosed() { events += "closed" }
            override fun onAdOpened() { events += "opened" }
            override fun onAdClicked() { events += "clicked" }
            override fun onAdRevenuePaid(revenue: Double, adUnitId: String, network: String) {
                events += "paid:$network"
            }
        }

        /** Loads [placement] through DorvaDorAdLoader with every listener set and waits for the answer. */
        fun load(placement: String, on: Context = context, configure: AdRequestConfiguration.Builder.() -> Unit = {}): Recorder {
            // Every listener is registered, so whatever format the placement serves, its callbacks
            // end up in events.
            DorvaDorAdLoader.builder().withAdsListener(this).withAdsEventsListener(ads)
                .withInterstitialAdEventsListener(interstitial).withRewardedAdEventsListener(rewarded)
                .withAppOpenAdEventsListener(appOpen).build()
                .loadAd(AdRequestConfiguration.builder(on, placement).apply(configure).build())
            // Only the load outcome is awaited; later callbacks such as impressions are not.
            waitUntil { ad != null || error != null }
            // Returning this lets a test chain calls, as in Recorder().load("waterfall").events.
            return this
        }
    }
}
