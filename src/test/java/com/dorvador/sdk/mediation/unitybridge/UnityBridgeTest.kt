/*
 * Checks that each Bridge entry point reports back to Unity as strings sent to a game object and
 * method. It checks full-screen ads, banners and init, and covers what happens with a non-Activity
 * context or a missing ad. Each test calls a Bridge load, waits until the expected message shows
 * up in UnityPlayer's sent-message log, and then compares the whole message list for that method.
 * setUp clears Bridge's static ad fields and the message log, so each test begins with no ads
 * loaded and no messages.
 */
package com.dorvador.sdk.mediation.unitybridge

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import com.dorvador.sdk.R
import com.dorvador.sdk.mediation.Sdk
import com.unity3d.player.UnityPlayer
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Each Bridge call answers Unity through UnitySendMessage. */
@RunWith(RobolectricTestRunner::class)
class UnityBridgeTest {
    /**
     * A getter, so it reads Sdk.context on each use rather than holding one Context for the class.
     */
    private val app: Context get() = Sdk.context

    @Before
    fun setUp() {
        Sdk.init()
        // Bridge keeps its loaded ads in static fields for the whole JVM: start every test with none.
        Bridge::class.java.declaredFields.filter { it.name.startsWith("mediation") }.forEach {
            // Setting with a null receiver works only on static fields, and isAccessible lets
            // reflection write them even when they are private.
            it.isAccessible = true
            it.set(null, null)
        }
        // After this, sent() only sees messages from the current test.
        UnityPlayer.clearSentMessages()
    }

    /** The messages sent to Game.[method], in order. */
    private fun sent(method: String) =
        UnityPlayer.getSentMessages().filter { it.startsWith("Game.$method: ") }.map { it.substringAfter(": ") }

    /**
     * Hands Sdk.waitUntil a condition that becomes true once message is among those sent to
     * Game.method.
     */
    private fun awaitSent(method: String, message: String) = Sdk.waitUntil { message in sent(method) }

    /**
     * One full-screen ad kind: the Unity method that receives its messages, its Bridge load and
     * show, the placement to load, and the events expected after a successful show.
     */
    private class Row(
        val method: String,
        val load: (Context, String, String, String) -> Unit,
        val show: (Context, String, String) -> Unit,
        val placement: String,
        val shown: List<String>,
    )

    @Test
    fun initAndFullScreenLoadsAndShowsAnswerUnity() {
        Bridge.initializeSdk(app, "Game", "onInit")
        Sdk.waitUntil { sent("onInit").isNotEmpty() }
        val partners = listOf("ADMOB", "GAM", "APPLOVIN", "IRONSOURCE", "LIFTOFF", "AMAZON_DIRECT", "META", "DORVADOR")
        /**
         * Init answers with a single string, such as "[{adapterName=ADMOB, status=true},
         * {adapterName=GAM, status=true}, ...]", listing all eight partners in order.
         */
        assertEquals(listOf(partners.joinToString(", ", "[", "]") { "{adapterName=$it, status=true}" }), sent("onInit"))

        val interstitial = { unit: String, network: String ->
            listOf("AdOpened", "AdImpression", "AdClicked", "AdRevenuePaid|1.5|$unit|$network", "AdClosed")
        }
        /**
         * All rows share one Unity object, and each row's messages stay apart because each uses
         * its own method name.
         */
        val rows = listOf(
            // AdMob's app-open ad reports opened once show returns.
            Row("appOpen", Bridge::loadAppopenAd, Bridge::showAppopenAd, "app_open_admob",
                interstitial("admob-app_open-unit", "ADMOB").drop(1) + "AdOpened"),
            // GAM's unified AOI ad logs its revenue but does not report it to the listener.
            Row("unifiedAoi", Bridge::loadUnifiedAoiAd, Bridge::showUnifiedAoiAd, "unified_aoi_gam",
                listOf("AdOpened", "AdImpression", "AdClicked", "AdClosed", "AppOpenAdShown")),
            Row("interstitial", Bridge::loadInterstitialAd, Bridge::showInterstitialAd, "interstitial_admob",
                interstitial("admob-interstitial-unit", "ADMOB")),
            Row("interstitialRewarded", Bridge::loadInterstitialRewardedAd, Bridge::showInterstitialRewardedAd,
                "rewarded_interstitial_gam",
                listOf("AdOpened", "AdImpression", "AdClicked", "AdRevenuePaid|1.5|gam-rewarded_interstitial-unit|GAM",
                    "RewardEarned:10", "AdClosed", "VideoComplete")),
            Row("interstitialAppopen", Bridge::loadInterstitialAppopenAd, Bridge::showInterstitialAppopenAd,
                "interstitial_gam", interstitial("gam-interstitial-unit", "GAM")),
            Row("rewarded", Bridge::loadRewardedAd, Bridge::showRewardedAd, "rewarded_gam",
                listOf("VideoStart", "AdImpression", "AdClicked", "AdRevenuePaid|1.5|gam-rewarded-unit|GAM",
                    "RewardEarned:10", "VideoClosed", "VideoComplete")),
        )
        /**
         * The Activity for the second show call; the first call in each row passes the plain app
         * context.
         */
        val activity = Sdk.activity()
        for (row in rows) {
            row.load(app, row.placement, "Game", row.method)
            // Waiting for AdLoaded before the show calls makes sure there is an ad to show or to
            // keep.
            awaitSent(row.method, "AdLoaded")
            row.show(app, "Game", row.method)  // not an Activity: nothing is shown, the ad is kept
            row.show(activity, "Game", row.method)
            // Waiting for the last expected event means the whole sequence has arrived before the
            // list is compared.
            awaitSent(row.method, row.shown.last())
            // The row's method is the assertion message, so a failure names the row. Expected:
            // AdLoaded, then ContextNotActivity from the non-Activity show, then the row's events.
            assertEquals(row.method, listOf("AdLoaded", "ContextNotActivity") + row.shown, sent(row.method))
        }
    }

    @Test
    fun bannerLoadsIntoTheUnityActivityAndIsDestroyed() {
        // Robolectric's setup runs the activity through its start lifecycle, so its layout and
        // bannerAdContainer exist.
        val activity = Robolectric.buildActivity(CustomUnityPlayerActivity::class.java).setup().get()
        val container = activity.findViewById<FrameLayout>(R.id.bannerAdContainer)!!

        Bridge.loadBannerAd(activity, "banner_gam", "Game", "banner", "TOP_RIGHT")
        // The revenue message is the last of the three, so the list is complete once it arrives.
        awaitSent("banner", "AdRevenuePaid|1.5|gam-banner-unit|GAM")
        assertEquals(listOf("AdLoaded", "AdImpression", "AdRevenuePaid|1.5|gam-banner-unit|GAM"), sent("banner"))
        Sdk.waitUntil { container.childCount == 1 }
        // "TOP_RIGHT" becomes TOP or END on the banner's FrameLayout params.
        assertEquals(Gravity.TOP or Gravity.END, (container.getChildAt(0).layoutParams as FrameLayout.LayoutParams).gravity)

        Bridge.destroyBannerAd(activity)
        Sdk.waitUntil { container.childCount == 0 }
    }

    @Test
    fun bridgeRules() {
        // Banner position: matched ignoring case (also under a Turkish locale), anything else is BOTTOM_CENTER.
        val activity = Robolectric.buildActivity(CustomUnityPlayerActivity::class.java).setup().get()
        val container = activity.findViewById<FrameLayout>(R.id.bannerAdContainer)!!
        val locale = Locale.getDefault()
        // Under tr-TR, case conversion of 'i' and 'I' gives dotted and dotless letters. Matching
        // such as "bottom_right" or "middle" therefore passes only if the comparison does not
        // depend on the default locale.
        Locale.setDefault(Locale("tr", "TR"))
        try {
            val positions = listOf(
                "bottom_right" to (Gravity.BOTTOM or Gravity.END),
                "Top_Left" to (Gravity.TOP or Gravity.START),
                "middle" to (Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL),
            )
            for ((position, gravity) in positions) {
                // Clearing the log and the container each time makes the AdLoaded and the single
                // child belong to this position's load.
                UnityPlayer.clearSentMessages()
                container.removeAllViews()
                Bridge.loadBannerAd(activity, "banner_gam", "Game", "banner", position)
                awaitSent("banner", "AdLoaded")
                Sdk.waitUntil { container.childCount == 1 }
                assertEquals(position, gravity, (container.getChildAt(0).layoutParams as FrameLayout.LayoutParams).gravity)
            }
        } finally {
            // Done in finally so the default locale comes back even when an assertion fails.
            Locale.setDefault(locale)
        }
        // Any other context: the banner loads and Unity hears of it, but nothing is attached or destroyed.
        Bridge.loadBannerAd(app, "banner_gam", "Game", "bannerApp", "TOP_LEFT")
        awaitSent("bannerApp", "AdLoaded")
        Bridge.destroyBannerAd(app)
        Sdk.waitUntil { true }
        // The one child left is the banner from the last loop pass. The app-context load attached
        // nothing, and the app-context destroy removed nothing.
        assertEquals(1, container.childCount)

        // Nothing loaded: every show answers AdNotLoaded, whatever the context.
        val shows = listOf<(Context, String, String) -> Unit>(
            Bridge::showAppopenAd, Bridge::showUnifiedAoiAd, Bridge::showInterstitialAd,
            Bridge::showInterstitialRewardedAd, Bridge::showInterstitialAppopenAd, Bridge::showRewardedAd,
        )
        UnityPlayer.clearSentMessages()
        shows.forEach { it(activity, "Game", "show"); it(app, "Game", "show") }
        // Six shows times two contexts gives twelve answers. Only banners were loaded so far in
        // this test, and setUp cleared the stored ads.
        assertEquals(List(12) { "AdNotLoaded" }, sent("show"))

        // showInterstitialAd shows the interstitial before the rewarded ("RI") slot, then the rewarded one.
        Bridge.loadInterstitialAd(app, "rewarded_gam", "Game", "ri")
        // Loaded through loadInterstitialAd, the rewarded placement above lands in the "RI" slot
        // and this interstitial placement in the other slot.
        Bridge.loadInterstitialAd(app, "interstitial_gam", "Game", "inter")
        awaitSent("ri", "AdLoaded")
        awaitSent("inter", "AdLoaded")
        Bridge.showInterstitialAd(activity, "Game", "showInter")
        awaitSent("inter", "AdClosed")
        // After the first show, "ri" has only AdLoaded, so the interstitial was the one shown.
        assertEquals(listOf("AdLoaded"), sent("ri"))
        Bridge.showInterstitialAd(activity, "Game", "showInter")
        awaitSent("ri", "AdClosed")
        assertEquals(listOf("AdLoaded", "AdOpened", "AdImpression", "AdClicked", "AdRevenuePaid|1.5|gam-rewarded-unit|GAM",
            "RewardEarned:10", "AdClosed", "VideoComplete"), sent("ri"))
        // Both slots have been shown, so the third call finds nothing loaded.
        Bridge.showInterstitialAd(activity, "Game", "showInter")
        assertEquals(listOf("AdNotLoaded"), sent("showInter"))

        // showUnifiedAoiAd shows an interstitial (served by the fallback entry) before an app-open ad.
        Bridge.loadUnifiedAoiAd(app, "unified_aoi_gam", "Game", "aoi")
        // This placement is served by the fallback entry, so its revenue names the GAM
        // interstitial fallback unit.
        Bridge.loadUnifiedAoiAd(app, "unified_aoi_or_interstitial", "Game", "aoiInter")
        awaitSent("aoi", "AdLoaded")
        awaitSent("aoiInter", "AdLoaded")
        Bridge.showUnifiedAoiAd(activity, "Game", "aoiShow")
        // The show answers with the kind of ad it showed; the app-open ad is still untouched.
        assertEquals(listOf("InterstitialAdShown"), sent("aoiShow"))
        assertEquals(listOf("AdLoaded"), sent("aoi"))
        // The interstitial reports its events, and once it is closed the next show reaches the app-open ad.
        assertEquals(listOf("AdLoaded", "AdOpened", "AdImpression", "AdClicked",
            "AdRevenuePaid|1.5|gam-interstitial-aoi-fallback|GAM", "AdClosed"), sent("aoiInter"))
        // The interstitial is used up, so this show reaches the app-open ad and AppOpenAdShown is
        // added.
        Bridge.showUnifiedAoiAd(activity, "Game", "aoiShow")
        assertEquals(listOf("InterstitialAdShown", "AppOpenAdShown"), sent("aoiShow"))
    }
}
