/*
 * Robolectric tests of the analytics path: one checks that a banner load stores linked request,
 * response, impression and paid events with shared session and device fields, and the other checks
 * ULID ordering and encoding.
 */
package com.dorvador.sdk.mediation

import com.dorvador.sdk.mediation.analytics.Event
import com.dorvador.sdk.mediation.analytics.ULID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    @Test
    fun managerAndPaidEventsAreStoredWithSessionAndDeviceIds() {
        // Events built before this start time are filtered out, so rows stored earlier in the same
        // database can't satisfy the checks.
        val start = System.currentTimeMillis()
        Sdk.init()
        assertTrue(Sdk.Recorder().load("banner_admob").events.contains("paid:ADMOB"))

        var events = emptyList<Event>()
        var request = emptyList<Event>()
        // Stored events may lag behind the load, so the test polls until the paid event's request
        // id links all four lifecycle events.
        Sdk.waitUntil {
            events = Sdk.events().map { it.log }.filter { it.time >= start }
            val paid = events.lastOrNull { it.eventType == EventType.AD_ECPM && it.placementId == "banner_admob" }
            request = events.filter { it.reqId == paid?.reqId }
            request.map { it.eventType }.containsAll(
                listOf(EventType.AD_REQUEST, EventType.AD_RESPONSE, EventType.AD_IMPRESSION, EventType.AD_ECPM)
            )
        }
        assertTrue(events.any { it.eventType == EventType.SDK_INIT && it.sdkName == "ADMOB" })
        assertTrue(events.any { it.eventType == EventType.CONFIG_FETCH })

        val paid = request.single { it.eventType == EventType.AD_ECPM }
        assertEquals(listOf("BANNER", "banner_admob", "admob-banner-unit", "ADMOB"),
            listOf(paid.adType, paid.placementId, paid.adUnitId, paid.sdkName))
        // Event params are strings, so the micros value 1500000 is compared as text.
        assertEquals("1500000", paid.params["valueMicros"])
        assertEquals("USD", paid.params["currencyCode"])

        // One session per SDK run, a real advertising id, and the device details on every row.
        assertEquals(1, request.map { it.sessionId }.toSet().size)
        // 26 is the length ULID.generate returns.
        assertEquals(26, paid.sessionId.length)
        assertTrue(paid.advertisingId.isNotBlank())
        assertNotEquals("000-000-000", paid.advertisingId)
        assertTrue(request.all { it.deviceDetails["sdk"] == "35" && !it.deviceDetails["mdl"].isNullOrEmpty() })
    }

    @Test
    fun ulidIsTimeOrderedCrockfordBase32() {
        val before = System.currentTimeMillis()
        val first = ULID.generate()
        val after = System.currentTimeMillis()
        // The 3 ms pause makes the second time strictly later, so its first ten characters sort
        // after the first id's.
        Thread.sleep(3)
        val second = ULID.generate()
        // Crockford base32 leaves out I, L, O and U.
        val crockford = Regex("[0-9A-HJKMNP-TV-Z]{26}")
        assertTrue(first, crockford.matches(first))
        assertTrue(second, crockford.matches(second))
        assertTrue(first.take(10) < second.take(10))
        // The first ten characters are the time in milliseconds.
        val time = first.take(10).fold(0L) { acc, c -> acc * 32 + "0123456789ABCDEFGHJKMNPQRSTVWXYZ".indexOf(c) }
        assertTrue(time in before..after)
        // The 16 random characters differ between the two ids.
        assertNotEquals(first.drop(10), second.drop(10))
    }
}
