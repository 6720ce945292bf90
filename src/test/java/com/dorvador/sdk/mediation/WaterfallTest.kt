/*
 * Tests how a placement's waterfall is walked. Entries with no fill, an unsupported format or a
 * failed partner are passed over until one loads, a price range filters entries, and header
 * bidding loads from a bid. The first three tests use the global SDK configured from Sdk.server.
 * The last two build their own manager from inline JSON through Sdk.manager, so partner init
 * results and the bid URL are under the test's control. The networks that were asked are read back
 * from analytics rows the SDK stored.
 */
package com.dorvador.sdk.mediation

import android.content.Context
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.AdServerStandIn

@RunWith(RobolectricTestRunner::class)
class WaterfallTest {

    /** The networks asked by the latest request of [placement], from the stored analytics rows. */
    private fun assertAsked(placement: String, expected: Set<String>) {
        // asked keeps the last set seen, so the final assertEquals shows expected against actual
        // even after a timeout.
        var asked = emptySet<String>()
        // runCatching swallows waitUntil's "timed out" failure, so the comparison below reports
        // the difference instead.
        runCatching {
            Sdk.waitUntil(3_000) {
                val events = Sdk.events().map { it.log }
                // The request with the largest reqId among this placement's AD_RESPONSE rows is
                // taken as the latest one.
                val reqId = events.filter { it.placementId == placement && it.eventType == EventType.AD_RESPONSE }
                    .maxOfOrNull { it.reqId }
                // Rows whose isRequestAdapter param is "true" name the networks asked; a set
                // ignores order and repeats.
                asked = events.filter { it.reqId == reqId && it.params["isRequestAdapter"] == "true" }
                    .map { it.sdkName }.toSet()
                asked == expected
            }
        }
        assertEquals(expected, asked)
    }

    @Test
    fun noFillAndUnsupportedPassTheRequestOnUntilOneFills() {
        Sdk.init()
        // Priority 1: GAM no fill, META unsupported, AMAZON disabled; priority 2: ADMOB.
        val waterfall = Sdk.Recorder().load("waterfall")
        assertEquals(listOf("loaded:ADMOB"), waterfall.events)
        assertTrue(waterfall.ad is MediationInterstitialAd)
        assertAsked("waterfall", setOf("GAM", "META", "ADMOB"))

        val none = Sdk.Recorder().load("all_nofill")
        // Once every entry has failed, the error is code 3, "No fill"; assertAsked shows that both
        // networks were tried.
        assertEquals(AdError(3, "No fill"), none.error)
        assertAsked("all_nofill", setOf("ADMOB", "GAM"))

        // An unknown placement fails with code 1 and never reaches an ad load.
        assertEquals(listOf("failed:1"), Sdk.Recorder().load("no_such_placement").events)
    }

    @Test
    fun priceRangeSkipsEntriesOutsideIt() {
        Sdk.init()
        // With the range 1.0-2.0, the AdMob entry at 0.5 is excluded and GAM at 1.5 is inside it,
        // so GAM loads.
        val inRange = Sdk.Recorder().load("price_range") { yieldGroupBidPriceRange("1.0-2.0") }
        assertEquals(SDK.GAM, inRange.ad?.sdk)
        assertEquals(1.5, inRange.ad?.eCPM)
        // An unreadable range filters nothing: the first entry (AdMob, 0.5) loads.
        val unreadable = Sdk.Recorder().load("price_range") { yieldGroupBidPriceRange("cheap") }
        assertEquals(SDK.ADMOB, unreadable.ad?.sdk)
    }

    @Test
    fun headerBiddingLoadsLiftoffFromTheBid() {
        Sdk.init()
        val rec = Sdk.Recorder().load("header_bidding")
        assertEquals(listOf("loaded:LIFTOFF"), rec.events)
        assertTrue(rec.ad is MediationInterstitialAd)
        assertEquals(AdServerStandIn.BID_PRICE, rec.ad?.eCPM)
        // The bid was requested from the server as a POST to /bid.
        assertTrue(Sdk.server.requests.contains("POST /bid"))
        // No bid from the exchange passes the request on.
        listOf("header_bidding_nofill", "header_bidding_native_nofill").forEach {
            // The placement id is the message; only the first event is checked.
            assertEquals(it, "loaded:ADMOB", Sdk.Recorder().load(it).events.first())
        }
    }

    /**
     * Each partner is enabled, not yet initialized, and carries its key as settings.id.
     */
    private fun partner(name: String, key: String) =
        """{"name":"$name","isEnabled":true,"isInitialized":false,"minSdkVersion":"1.0.0","settings":{"id":"$key"}}"""

    /**
     * A placement with one request configuration at priority 1; header bidding defaults to an
     * empty list.
     */
    private fun placement(id: String, adType: String, sdkAdapters: String, headerBidding: String = "[]") =
        """{"id":"$id","requestConfigurations":[{"adType":"$adType","priority":1,
            "sdkAdapters":$sdkAdapters,"headerBiddingAdapters":$headerBidding}]}"""

    /**
     * The ttl of 3600000 ms is one hour.
     */
    private fun entry(name: String, unit: String) = """{"name":"$name","adUnitId":"$unit","ttl":3600000}"""

    /** A manager of its own over a small config; returns it with the statuses its init reported. */
    private fun manager(): Pair<DorvaDorMediationManager, List<AdapterStatus>> {
        // Four partners and three placements: "skip" tries IronSource then AdMob, "last_error" is
        // a banner trying AdMob then Meta, and "hb" bids through Liftoff only.
        val config = """{"id":"small","sdkVersion":"1.0.14","refreshTimeInMinutes":60,"config":{
            "adPartners":[${partner("ADMOB", "admob-key")},${partner("META", "meta-key")},
                ${partner("IRONSOURCE", "ironsource-fail-key")},${partner("LIFTOFF", "liftoff-key")}],
            "placements":[
                ${placement("skip", "INTERSTITIAL", "[${entry("IRONSOURCE", "is-unit")},${entry("ADMOB", "admob-unit")}]")},
                ${placement("last_error", "BANNER", "[${entry("ADMOB", "admob-nofill")},${entry("META", "meta-unit")}]")},
                ${placement("hb", "INTERSTITIAL", "[]", "[${entry("LIFTOFF", "liftoff-hb")}]")}]}}"""
        return Sdk.manager(config)
    }

    /**
     * Loads on this manager with the recorder as the only listener; unlike Recorder.load, no
     * DorvaDorAdLoader or event listeners are involved.
     */
    private fun DorvaDorMediationManager.load(placement: String): Sdk.Recorder {
        val rec = Sdk.Recorder()
        loadAd(AdRequestConfiguration.builder(Sdk.context, placement).build(), rec)
        Sdk.waitUntil { rec.ad != null || rec.error != null }
        return rec
    }

    @Test
    fun failedPartnersAreSkippedAndTheLastErrorIsReported() {
        val (manager, statuses) = manager()
        // Only IRONSOURCE reports false; the waterfall checks below depend on that.
        assertEquals(
            setOf(AdapterStatus("ADMOB", true), AdapterStatus("META", true),
                AdapterStatus("IRONSOURCE", false), AdapterStatus("LIFTOFF", true)),
            statuses.toSet()
        )
        // IronSource failed to initialize, so AdMob serves.
        assertEquals(listOf("loaded:ADMOB"), manager.load("skip").events)
        // AdMob has no fill, then Meta doesn't support banners: Meta's error is reported.
        assertEquals(AdError(5, "Meta sdk doesn't supports banner ad"), manager.load("last_error").error)
    }

    @Test
    fun failedBidRequestReports204() {
        val (manager, _) = manager()
        // The old value is kept so the finally block can restore it, or clear the property if it
        // was unset.
        val previous = System.getProperty("dorvador.liftoffBidUrl")
        // Binding port 0 picks a free port, and use closes the socket at once, leaving a port
        // where nothing listens.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("dorvador.liftoffBidUrl", "http://127.0.0.1:$closedPort/bid")
        try {
            // A failed bid request is reported as error code 204.
            assertEquals(204, manager.load("hb").error?.errorCode)
        } finally {
            if (previous == null) System.clearProperty("dorvador.liftoffBidUrl")
            else System.setProperty("dorvador.liftoffBidUrl", previous)
        }
    }
}
