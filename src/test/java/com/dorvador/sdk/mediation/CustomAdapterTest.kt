/*
 * Tests the Google custom-event adapters for AdMob and GAM: each load here reports no fill, a
 * readable price range sets the matching network's loaded ad eCPM to the range's lower bound,
 * initialization succeeds only after DorvaDor answers, and the server-parameter and price-range
 * parsers accept or reject the given inputs.
 */
package com.dorvador.sdk.mediation

import android.os.Bundle
import com.dorvador.sdk.mediation.admob.adapter.AdMobDirectCustomAdapter
import com.dorvador.sdk.mediation.gam.adapter.GAMDirectCustomAdapter
import com.dorvador.sdk.mediation.gam.adapter.ServerParameter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.dorvador.sdk.mediation.admob.adapter.extractServerParameter as admobParameter
import com.dorvador.sdk.mediation.gam.adapter.extractServerParameter as gamParameter
import com.google.android.gms.ads.AdError as GoogleAdError
import com.google.android.gms.ads.mediation.MediationBannerAd as GoogleBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback as GoogleBannerCallback

@RunWith(RobolectricTestRunner::class)
class CustomAdapterTest {
    /**
     * A JSON server parameter with both a placement id and a price range, which both parsers
     * accept.
     */
    private val range = """{"placement_id":"p1","yield_group_bid_price_range":"1.20-2.40"}"""
    /**
     * Inputs that neither parser accepts: no parameter at all, text that isn't JSON, and JSON
     * without a price range.
     */
    private val unreadable = listOf(null, "not json", """{"placement_id":"p1"}""")

    /**
     * A null parameter leaves the bundle without the key instead of storing null.
     */
    private fun bundle(parameter: String?) =
        Bundle().apply { parameter?.let { putString(AdMobDirectCustomAdapter.KEY_PARAMETER, it) } }

    /** Google's banner load of the custom adapter; returns the error code it reported. */
    private fun loadBanner(adapter: Adapter, parameter: String?): Int? {
        // The code is read right after loadBannerAd returns, so it stays null unless the failure
        // is reported inside the call.
        var code: Int? = null
        adapter.loadBannerAd(
            MediationBannerAdConfiguration(Sdk.context, bundle(parameter)),
            object : MediationAdLoadCallback<GoogleBannerAd, GoogleBannerCallback> {
                override fun onSuccess(ad: GoogleBannerAd): GoogleBannerCallback? {
                    fail("no ad expected")
                    return null
                }

                override fun onFailure(adError: GoogleAdError) {
                    code = adError.code
                }
            })
        return code
    }

    @Test
    fun customLoadSetsTheLoadedAdsECPMAndReportsNoFill() {
        Sdk.init()
        // The ads DorvaDor loaded for these placements; their eCPM is what the custom loads
        // change.
        val admob = Sdk.Recorder().load("banner_admob").ad!!
        val gam = Sdk.Recorder().load("banner_gam").ad!!
        for (parameter in unreadable) {
            assertEquals(AdRequest.ERROR_CODE_NO_FILL, loadBanner(AdMobDirectCustomAdapter(), parameter))
            assertEquals(AdRequest.ERROR_CODE_NO_FILL, loadBanner(GAMDirectCustomAdapter(), parameter))
        }
        // Unreadable parameters leave both ads at eCPM 1.0.
        assertEquals(1.0, admob.eCPM)
        assertEquals(1.0, gam.eCPM)

        // "1.20-2.40" sets the AdMob ad's eCPM to 1.2, the lower bound, while the GAM ad stays at
        // 1.0 until the GAM adapter gets the same parameter.
        assertEquals(AdRequest.ERROR_CODE_NO_FILL, loadBanner(AdMobDirectCustomAdapter(), range))
        assertEquals(1.2, admob.eCPM)
        assertEquals(1.0, gam.eCPM)
        assertEquals(AdRequest.ERROR_CODE_NO_FILL, loadBanner(GAMDirectCustomAdapter(), range))
        assertEquals(1.2, gam.eCPM)
    }

    @Test
    fun initializeReportsSuccessOnlyAfterDorvaDorIsInitialized() {
        Sdk.init()
        // Each adapter must report success exactly once, and only after the call has returned.
        for (adapter in listOf(AdMobDirectCustomAdapter(), GAMDirectCustomAdapter())) {
            var succeeded = 0
            adapter.initialize(Sdk.context, object : InitializationCompleteCallback {
                override fun onInitializationSucceeded() {
                    succeeded++
                }

                // An initialization failure fails the test with its message.
                override fun onInitializationFailed(error: String) = fail(error)
            }, emptyList())
            // DorvaDor answers its listener on the main looper, not inside the call.
            assertEquals(0, succeeded)
            Sdk.waitUntil { succeeded == 1 }
        }
    }

    @Test
    fun serverParameterAndPriceRangeRules() {
        // The GAM parser reads the parameter from the same bundle key as the AdMob parser.
        assertEquals("1.20-2.40", admobParameter(bundle(range))?.yieldGroupBidPriceRange)
        // The GAM parser returns a ServerParameter equal to placement "p1" with the range.
        assertEquals(ServerParameter("p1", "1.20-2.40"), gamParameter(bundle(range)))
        // AdMob needs only the price range; GAM also needs the placement id.
        val rangeOnly = """{"yield_group_bid_price_range":"1.20-2.40"}"""
        assertEquals("1.20-2.40", admobParameter(bundle(rangeOnly))?.yieldGroupBidPriceRange)
        assertNull(gamParameter(bundle(rangeOnly)))
        for (parameter in unreadable) {
            assertNull(parameter, admobParameter(bundle(parameter)))
            assertNull(parameter, gamParameter(bundle(parameter)))
        }

        // The two ends of the range become doubles: "1.20-2.40" gives 1.2..2.4.
        assertEquals(1.2..2.4, parsePriceRange("1.20-2.40"))
        // Spaces around the numbers and the dash are trimmed.
        assertEquals(1.0..2.0, parsePriceRange(" 1 - 2 "))
        // Rejected: null, empty or blank text, a lower bound above the upper one, non-numbers, a
        // single number and the word null.
        for (range in listOf(null, "", "  ", "2.40-1.20", "a-b", "1.5", "null")) {
            assertNull(range, parsePriceRange(range))
        }
    }
}
