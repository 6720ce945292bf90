/*
 * Loads each format of each network on a Robolectric activity and checks, per placement, the exact
 * event strings a recorder collects: banners and natives in arrival order, and full-screen ads as
 * sorted lists gathered by show. Clicks, shows and listener calls are driven directly on the ad
 * objects or their views, and the main looper is idled or polled so that callbacks posted to it
 * arrive before the checks.
 */
package com.dorvador.sdk.mediation

import android.os.Build
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.LinearLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.dorvador.sdk.mediation.applovin.AppLovinInterstitialAd
import com.dorvador.sdk.mediation.applovin.AppLovinRewardedAd
import com.dorvador.sdk.mediation.ironsource.IronSourceInterstitialAd
import com.dorvador.sdk.mediation.ironsource.IronSourceNativeAd
import com.dorvador.sdk.mediation.ironsource.IronSourceRewardedAd
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 2-7 and 14: each format of each network, loaded through DorvaDorAdLoader and shown as an app does. */
@RunWith(RobolectricTestRunner::class)
class FormatsTest {

    /** The events after the first [from], without reloads, sorted (the order of a stand-in's show is not the job). */
    private fun Sdk.Recorder.after(from: Int) =
        events.drop(from).filterNot { it.startsWith("loaded:") }.sorted()

    /**
     * Expected events are sorted the same way as the result of after, so the comparisons ignore
     * order.
     */
    private fun sorted(vararg events: String) = events.sorted()

    /** Shows [ad] on an activity and waits until [last] has reached the listeners. */
    private fun Sdk.Recorder.show(last: String, show: (android.app.Activity) -> Unit): List<String> {
        // The count taken before the show marks where this show's events begin.
        val from = events.size
        show(Sdk.activity())
        // Only the arrival of last is awaited, so every other expected event must have been
        // recorded by then.
        Sdk.waitUntil { last in events.drop(from) }
        return after(from)
    }

    @Test
    fun bannersOfEachNetworkReportImpressionClickAndPaid() {
        Sdk.init()
        // A wrapped banner (AppLovin, IronSource) is clicked on the network's view inside the wrapper.
        fun click(view: View) =
            (if (view.javaClass == FrameLayout::class.java) (view as ViewGroup).getChildAt(0) else view).performClick()
        // Banner events are compared in arrival order, not sorted; the IronSource banner reports
        // no paid event.
        mapOf(
            "banner_admob" to listOf("loaded:ADMOB", "impression", "paid:ADMOB", "clicked"),
            "banner_gam" to listOf("loaded:GAM", "impression", "paid:GAM", "clicked"),
            "banner_applovin" to listOf("loaded:APPLOVIN", "impression", "paid:APPLOVIN", "clicked"),
            "banner_ironsource" to listOf("loaded:IRONSOURCE", "impression", "clicked"),
        ).forEach { (placement, expected) ->
            val rec = Sdk.Recorder().load(placement)
            val ad = rec.ad as MediationBannerAd
            // No wait follows the click, so clicked must be recorded inside performClick for the
            // comparison to pass.
            click(ad.view!!)
            assertEquals(placement, expected, rec.events)
        }
        // A LevelPlay banner refresh loads into the view already shown, and is not reported as a new load.
        val refreshed = Sdk.Recorder().load("banner_ironsource")
        (((refreshed.ad as MediationBannerAd).view as ViewGroup).getChildAt(0) as LevelPlayBannerAdView).loadAd()
        // The refresh's impression may arrive later, so the test waits for a second one.
        Sdk.waitUntil { refreshed.events.count { it == "impression" } == 2 }
        assertEquals(listOf("loaded:IRONSOURCE", "impression", "impression"), refreshed.events)
    }

    @Test
    fun gamBannerRequestCarriesAdaptiveSizeTargetingPpidAndDeviceTargeting() {
        Sdk.init()
        // The builder block adds an anchored adaptive size for width 400, custom targeting and a
        // publisher-provided id.
        val rec = Sdk.Recorder().load("banner_gam") {
            addAnchoredAdaptiveBannerAdSize(400)
            addCustomTargetingValue("level", "7")
            addCustomTargetingValue("tags", listOf("a", "b"))
            publisherProvidedId("ppid-1")
        }
        val view = (rec.ad as MediationBannerAd).view as AdManagerAdView
        // The test expects width 400 to resolve to a single 400 by 60 size.
        assertEquals(listOf(AdSize(400, 60)), view.adSizes.toList())
        // The request the view loaded with carries the targeting and the id.
        val request = view.adRequest
        assertEquals("ppid-1", request.publisherProvidedId)
        val targeting = request.customTargeting
        assertEquals("7", targeting["level"])
        // A list value is joined with commas: a and b become "a,b".
        assertEquals("a,b", targeting["tags"])
        // The config's enabled targeting sets SDK, MODEL, MANUFACTURER.
        assertEquals(Build.VERSION.SDK_INT.toString(), targeting["SDK"])
        assertEquals(Build.MODEL, targeting["MODEL"])
        assertEquals(Build.MANUFACTURER, targeting["MANUFACTURER"])
    }

    @Test
    fun interstitialsOfEachNetworkShowWithTheirEvents() {
        Sdk.init()
        // Expected lists are sorted to match the result of show; AppLovin and IronSource report no
        // opened event, and IronSource and Liftoff report no paid event.
        mapOf(
            "interstitial_admob" to sorted("opened", "impression", "clicked", "paid:ADMOB", "closed"),
            "interstitial_gam" to sorted("opened", "impression", "clicked", "paid:GAM", "closed"),
            "interstitial_applovin" to sorted("impression", "paid:APPLOVIN", "clicked", "closed"),
            "interstitial_ironsource" to sorted("impression", "clicked", "closed"),
            "interstitial_liftoff" to sorted("opened", "impression", "clicked", "closed"),
        ).forEach { (placement, expected) ->
            val rec = Sdk.Recorder().load(placement)
            val ad = rec.ad as MediationInterstitialAd
            // show waits for closed, the last event of an interstitial.
            assertEquals(placement, expected, rec.show("closed") { ad.showAd(it) })
        }
    }

    @Test
    fun rewardedOfEachNetworkShowWithTheirEventsAndAmazonPriceAsECPM() {
        Sdk.init()
        // The Amazon price points are fetched in their own coroutine after init.
        Sdk.waitUntil { runCatching { DorvaDor.adConfigurationProvider.getAmazonPricePointConfig() }.isSuccess }
        // The four Google placements, rewarded and rewarded interstitial on AdMob and GAM, share
        // one expected list that differs only in the paid network.
        val google = { sdk: String -> sorted("start", "impression", "clicked", "paid:$sdk", "reward:10", "closed", "complete") }
        mapOf(
            "rewarded_admob" to google("ADMOB"),
            "rewarded_gam" to google("GAM"),
            "rewarded_interstitial_admob" to google("ADMOB"),
            "rewarded_interstitial_gam" to google("GAM"),
            "rewarded_applovin" to sorted("impression", "clicked", "paid:APPLOVIN", "reward:10", "closed"),
            "rewarded_ironsource" to sorted("impression", "start", "clicked", "reward:10", "complete", "closed"),
            "rewarded_amazon_direct" to sorted("impression", "clicked", "closed"),
        ).forEach { (placement, expected) ->
            // AppLovin's rewarded ad needs an Activity to load.
            val rec = Sdk.Recorder().load(placement, on = Sdk.activity())
            val ad = rec.ad as MediationRewardedAd
            // Placements that report complete are awaited until complete; the others until closed.
            val last = if ("complete" in expected) "complete" else "closed"
            assertEquals(placement, expected, rec.show(last) { ad.showAd(it) })
            // The Amazon direct ad's eCPM comes from the price-point config, which is why the test
            // waited for it above; 2.75 is the price it expects.
            if (placement == "rewarded_amazon_direct") assertEquals(2.75, ad.eCPM!!, 0.0)
        }
        // A MAX rewarded ad closed before its reward still reports its revenue.
        val early = Sdk.Recorder().load("rewarded_applovin", on = Sdk.activity())
        // A MaxAd for the rewarded unit, passed straight to the ad's listener methods.
        val maxAd = MaxAd("applovin-rewarded-unit", null)
        (early.ad as AppLovinRewardedAd).run { onAdDisplayed(maxAd); onAdHidden(maxAd) }
        // No reward entry appears between paid and closed.
        assertEquals(listOf("loaded:APPLOVIN", "impression", "paid:APPLOVIN", "closed"), early.events)
    }

    @Test
    fun failedShowsReachTheApp() {
        Sdk.init()
        // A Google full-screen ad shows once; showing it again fails.
        listOf("interstitial_admob", "interstitial_gam", "unified_aoi_gam").forEach { placement ->
            val rec = Sdk.Recorder().load(placement)
            // Casts to whichever full-screen type the placement loaded; unified_aoi_gam loads an
            // app-open ad.
            val show = { activity: android.app.Activity ->
                when (val ad = rec.ad) {
                    is MediationInterstitialAd -> ad.showAd(activity)
                    is MediationAppOpenAd -> ad.showAd(activity)
                }
            }
            // The first show runs to closed and is not checked here.
            rec.show("closed", show)
            // The second show records failed:1 and nothing else.
            assertEquals(placement, listOf("failed:1"), rec.show("failed:1", show))
        }
        // LevelPlay and MAX report a failed display to the ad's listener.
        val notReady = LevelPlayAdError(509, "Ad not ready")
        val maxError = MaxError(-1, "Ad not ready")
        // Each entry calls the ad's own display-failure listener method with an error, without a
        // real show.
        mapOf<String, (Ad) -> Unit>(
            "interstitial_ironsource" to { (it as IronSourceInterstitialAd).onAdDisplayFailed(notReady, LevelPlayAdInfo()) },
            "rewarded_ironsource" to { (it as IronSourceRewardedAd).onAdDisplayFailed(notReady, LevelPlayAdInfo()) },
            "interstitial_applovin" to { (it as AppLovinInterstitialAd).onAdDisplayFailed(MaxAd("u", null), maxError) },
            "rewarded_applovin" to { (it as AppLovinRewardedAd).onAdDisplayFailed(MaxAd("u", null), maxError) },
        ).forEach { (placement, fail) ->
            val rec = Sdk.Recorder().load(placement, on = Sdk.activity())
            fail(rec.ad!!)
            // The last recorded event is a failed: entry; its code is not checked.
            assertTrue(placement, rec.events.last().startsWith("failed:"))
        }
        // A destroyed MAX interstitial reports no close, and can't be shown.
        val destroyed = Sdk.Recorder().load("interstitial_applovin")
        destroyed.ad!!.destroy()
        (destroyed.ad as MediationInterstitialAd).showAd(Sdk.activity())
        // After destroy, the show records only failed:107 after the load.
        assertEquals(listOf("loaded:APPLOVIN", "failed:107"), destroyed.events)
    }

    @Test
    fun nativesOfEachNetworkHaveAssetsAndReportImpressionAndClick() {
        Sdk.init()
        // How a click reaches each network: through the views given to trackViews, or the network's own view.
        mapOf<String, Triple<String, Boolean, (MediationNativeAd, ViewGroup, View) -> Unit>>(
            "native_admob" to Triple("ADMOB", true) { _, _, headline -> headline.performClick() },
            "native_gam" to Triple("GAM", true) { _, _, headline -> headline.performClick() },
            "native_applovin" to Triple("APPLOVIN", false) { _, _, headline -> headline.performClick() },
            "native_ironsource" to Triple("IRONSOURCE", true) { ad, _, _ -> (ad as IronSourceNativeAd).frml.performClick() },
            "native_liftoff" to Triple("LIFTOFF", true) { ad, _, _ -> ad.mediaView!!.performClick() },
        ).forEach { (placement, network) ->
            val (sdk, impression, click) = network
            // The activity both loads the ad and owns the views built below.
            val activity = Sdk.activity()
            // AppLovin's native loader needs an Activity.
            val rec = Sdk.Recorder().load(placement, on = activity)
            val ad = rec.ad as MediationNativeAd
            // "native_admob" gives the unit "admob-native-unit", which the headline must end with.
            val unit = placement.replace("native_", "") + "-native-unit"
            assertTrue(placement, ad.headLine!!.endsWith(unit))
            assertNotNull(placement, ad.body)
            assertNotNull(placement, ad.callToAction)
            assertNotNull(placement, ad.mediaView)
            val container = FrameLayout(activity)
            val headline = TextView(activity).also(container::addView)
            val icon = View(activity).also(container::addView)
            // trackViews registers the container, the icon and the named asset views; the click
            // then goes through one of them or through the network's own view, as the table above
            // chooses.
            ad.trackViews(container, icon, mapOf("headline" to headline, "icon" to icon))
            // Impressions may arrive after trackViews returns, so the test waits for one, except
            // for AppLovin, which reports none here.
            if (impression) Sdk.waitUntil { "impression" in rec.events }
            click(ad, container, headline)
            // Native events are compared in order: loaded, then impression when expected, then
            // clicked.
            val expected = listOf("loaded:$sdk") + (if (impression) listOf("impression") else emptyList()) + "clicked"
            assertEquals(placement, expected, rec.events)
            // LevelPlay shows its media in the media view.
            if (sdk == "IRONSOURCE") assertEquals(1, (ad.mediaView as ViewGroup).childCount)
        }
        // An ad served without icon or image has no logo or image URL.
        listOf("admob", "gam", "applovin").forEach {
            val ad = Sdk.Recorder().load("native_noimages_$it", on = Sdk.activity()).ad as MediationNativeAd
            assertEquals(it, listOf(null, null), listOf(ad.logo, ad.imageURL))
        }
        // GAM's overlay fits a container of another kind.
        val activity = Sdk.activity()
        val gam = Sdk.Recorder().load("native_gam", on = activity).ad as MediationNativeAd
        val linear = LinearLayout(activity)
        // A LinearLayout with no icon and no asset views.
        gam.trackViews(linear, null, emptyMap())
        // Measuring runs a layout pass over the container; afterwards it holds exactly one child,
        // the view that trackViews added.
        linear.measure(0, 0)
        assertEquals(1, linear.childCount)
    }

    @Test
    fun gamNativeCustomFormatUnifiedAndUnifiedAoi() {
        Sdk.init()
        val custom = Sdk.Recorder().load("native_custom_gam")
        val customAd = custom.ad as MediationNativeCustomFormatAd
        assertEquals("12345678", customAd.getCustomFormatId())
        assertEquals("Headline gam-native_custom-unit", customAd.getText("Headline").toString())
        // performClick on a named asset reports the click; the impression was already recorded by
        // then.
        customAd.performClick("Headline")
        assertEquals(listOf("loaded:GAM", "impression", "clicked"), custom.events)

        val unified = Sdk.Recorder().load("unified_gam")
        val unifiedAd = unified.ad as MediationUnifiedAd
        // A unified load here yields only a banner; the native and custom-format slots stay null.
        assertNull(unifiedAd.nativeAd)
        assertNull(unifiedAd.nativeCustomFormatAd)
        unifiedAd.bannerAd!!.view!!.performClick()
        assertEquals(listOf("loaded:GAM", "impression", "clicked"), unified.events)

        val aoi = Sdk.Recorder().load("unified_aoi_gam")
        val aoiAd = aoi.ad as MediationAppOpenAd
        // The AOI ad reports adType UNIFIED_AOI even though it is a MediationAppOpenAd.
        assertEquals(AdType.UNIFIED_AOI, aoiAd.adType)
        // Its show reports no paid event, unlike the app-open ads in appOpenThroughTheLoader.
        assertEquals(sorted("opened", "impression", "clicked", "closed"), aoi.show("closed") { aoiAd.showAd(it) })
    }

    @Test
    fun appOpenThroughTheLoader() {
        Sdk.init()
        listOf("ADMOB", "GAM").forEach { sdk ->
            val rec = Sdk.Recorder().load("app_open_${sdk.lowercase()}")
            val ad = rec.ad as MediationAppOpenAd
            // ad.sdk is an SDK enum whose name matches the placement's network.
            assertEquals(sdk, ad.sdk.name)
            // Only opened is awaited; closed and the other events are expected to be recorded by
            // the time opened arrives.
            assertEquals(sorted("opened", "impression", "clicked", "paid:$sdk", "closed"), rec.show("opened") { ad.showAd(it) })
        }
    }

    /**
     * The two DorvaDor app-open calls below are deprecated, and the warning is suppressed.
     */
    @Suppress("DEPRECATION")
    @Test
    fun appOpenThroughLoadAppOpenAdAndShowAdIfAvailable() {
        Sdk.init()
        val activity = Sdk.activity()
        // Runs every task queued on the main looper, so posted callbacks are delivered before each
        // check.
        val idle = { shadowOf(Looper.getMainLooper()).idle() }

        // Loaded and kept, then shown by showAdIfAvailable.
        val kept = Sdk.Recorder()
        val admob = AdRequestConfiguration.builder(activity, "app_open_admob").build()
        // loadAppOpenAd keeps the ad without showing it and reports nothing to the listener.
        DorvaDor.loadAppOpenAd(activity, admob, kept.appOpen)
        idle()
        assertEquals(emptyList<String>(), kept.events)
        DorvaDor.showAdIfAvailable(activity, admob, kept.appOpen)
        idle()
        // after(0) takes every event except the loaded entries and sorts them.
        assertEquals(sorted("opened", "impression", "clicked", "paid:ADMOB", "closed"), kept.after(0))

        // Nothing kept: showAdIfAvailable loads one, which the next call shows.
        val loaded = Sdk.Recorder()
        val gam = AdRequestConfiguration.builder(activity, "app_open_gam").build()
        // With nothing kept for this placement, the first call loads an ad and reports nothing.
        DorvaDor.showAdIfAvailable(activity, gam, loaded.appOpen)
        idle()
        assertEquals(emptyList<String>(), loaded.events)
        // The second call shows the ad that the first call loaded.
        DorvaDor.showAdIfAvailable(activity, gam, loaded.appOpen)
        idle()
        assertEquals(sorted("opened", "impression", "clicked", "paid:GAM", "closed"), loaded.after(0))
    }
}
