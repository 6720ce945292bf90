/*
 * Tests SDK initialization against Sdk.server. It checks that DorvaDor.initializeSdk reports one
 * status per enabled partner, stores the Amazon price points, and answers a second init from the
 * cached config without another config GET. It also drives RemoteConfigRestManagerImpl directly
 * through an adapter whose JSON answer the test switches between fetches. It checks the
 * checkRefreshTime rule, and that unreadable config text yields an empty status list through
 * Sdk.manager. The tests share the DorvaDor object, the server's request log and the config
 * database, so the fetch test restores the stored row it replaces.
 */
package com.dorvador.sdk.mediation

import android.content.Context
import com.dorvador.sdk.mediation.remote_config.RemoteConfigRestAdapter
import com.dorvador.sdk.mediation.remote_config.RemoteConfigRestManagerImpl
import com.dorvador.sdk.mediation.remote_config.db.RemoteConfigDatabase
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InitializationTest {

    /** A remote configuration that answers at once with [text]. */
    private fun configGets() = Sdk.server.requests.count { it.startsWith("GET ") && it.endsWith(".txt") && !it.endsWith("_amzpp.txt") }

    @Test
    fun initReportsEveryEnabledPartnerThenReusesTheCachedConfig() {
        // Sdk.init pumps the main looper until the listener fires, so this is the full list the
        // SDK reported.
        val statuses = Sdk.init()
        // Both sides are sorted, so report order doesn't matter, but the set of names must match
        // exactly, with no extra or missing adapter.
        assertEquals(
            listOf("ADMOB", "GAM", "APPLOVIN", "IRONSOURCE", "LIFTOFF", "AMAZON_DIRECT", "META", "DORVADOR").sorted(),
            statuses.map { it.adapterName }.sorted()
        )
        // The whole status list is the failure message, so a failing run shows which adapter
        // reported false.
        assertTrue(statuses.toString(), statuses.all { it.status })
        // The Amazon price points were fetched and stored too.
        Sdk.waitUntil {
            // runCatching turns a throw or a missing entry into null while the price points are
            // not yet stored; the wait repeats until "amzn_pp_1" reads 2.75.
            runCatching { DorvaDor.adConfigurationProvider.getAmazonPricePointConfig().pricePoints?.get("amzn_pp_1") }
                .getOrNull() == 2.75
        }
        assertTrue(Sdk.server.requests.any { it.startsWith("GET ") && it.endsWith("_amzpp.txt") })

        // configGets counts GET requests for .txt paths other than the _amzpp.txt one, that is,
        // the main config fetches so far.
        val gets = configGets()
        assertTrue(gets >= 1)
        // A second init within refreshTimeInMinutes answers the new listener from the cache.
        assertEquals(statuses.toSet(), Sdk.init().toSet())
        // An unchanged count shows that the second init made no new config request.
        assertEquals(gets, configGets())
    }

    @Test
    fun fetchReportsWhetherAConfigWasStored() {
        var answer: JsonObject? = null
        // fetchJson returns whatever answer holds at call time, so one manager first sees null and
        // then a JSON object; fetchJsonAmzpp always gives null.
        val manager = RemoteConfigRestManagerImpl(Sdk.context, object : RemoteConfigRestAdapter {
            override suspend fun fetchJson(context: Context, url: String) = answer
            override suspend fun fetchJsonAmzpp(context: Context, url: String): JsonObject? = null
        })
        // Runs fetchConfig, pumps the main looper until its callback fires, and returns the
        // Boolean it was given.
        val fetch = {
            var fetched: Boolean? = null
            manager.fetchConfig(Sdk.context) { fetched = it }
            Sdk.waitUntil { fetched != null }
            fetched
        }
        val dao = RemoteConfigDatabase.getInstance(Sdk.context).remoteConfigDao()
        // The row stored before the test is read first so the finally block can put it back; it is
        // null when there was none.
        val cached = runBlocking(Dispatchers.IO) { dao.getConfig() }
        try {
            // Nothing came back (a network or decryption failure): not fetched.
            assertEquals(false, fetch())
            // A config without refreshTimeInMinutes is stored, with no refresh time.
            answer = JsonParser.parseString("""{"id":"no-refresh"}""").asJsonObject
            assertEquals(true, fetch())
            assertEquals(null, manager.getRefreshTime())
            assertEquals("no-refresh", manager.getConfig()?.config?.get("id")?.asString)
        } finally {
            // The database outlives the test: the config that the other tests' SDK fetched is put back.
            runBlocking(Dispatchers.IO) { dao.delete(); cached?.let { dao.insert(it) } }
        }
    }

    @Test
    fun refreshTimeRule() {
        // checkRefreshTime gives true when either argument is null, false within 60 minutes of the
        // timestamp (now, 59 minutes ago), and true once 61 minutes have passed.
        val now = System.currentTimeMillis()
        assertTrue(checkRefreshTime(null, now))
        assertTrue(checkRefreshTime(60, null))
        assertFalse(checkRefreshTime(60, now))
        assertFalse(checkRefreshTime(60, now - 59 * 60_000L))
        assertTrue(checkRefreshTime(60, now - 61 * 60_000L))
    }

    @Test
    fun unreadableConfigReportsAnEmptyList() {
        // "null" parses to JSON null, "garbage" is not JSON, and "{}" is an object with no
        // partners; the text is the assertion message, so it names the failing case.
        for (text in listOf("null", "garbage", "{}")) {
            val (_, statuses) = Sdk.manager(text)
            assertEquals(text, emptyList<AdapterStatus>(), statuses)
        }
    }
}
