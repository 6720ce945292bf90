/*
 * Runs one Robolectric test that drives the SDK from three callers in turn. The app loads and
 * shows a banner, interstitial, rewarded and native ad through DorvaDorAdLoader. The Unity path
 * calls Bridge and waits on its UnitySendMessage replies. Google's mediation side initializes
 * GAMDirectCustomAdapter and asks it for an interstitial. Every wait goes through runUntil, which
 * pumps the main looper because the SDK answers there. AdServerStandIn is started before anything
 * else, and the GAM interstitial the app loaded is passed on last so its eCPM can be printed
 * before and after the custom adapter's load.
 */
package example

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dorvador.sdk.mediation.Ad
import com.dorvador.sdk.mediation.AdError
import com.dorvador.sdk.mediation.AdEventsListener
import com.dorvador.sdk.mediation.AdRequestConfiguration
import com.dorvador.sdk.mediation.AdapterStatus
import com.dorvador.sdk.mediation.DorvaDor
import com.dorvador.sdk.mediation.DorvaDorAdLoader
import com.dorvador.sdk.mediation.InitializationListener
import com.dorvador.sdk.mediation.InterstitialAdEventsListener
import com.dorvador.sdk.mediation.MediationAdListener
import com.dorvador.sdk.mediation.MediationBannerAd
import com.dorvador.sdk.mediation.MediationInterstitialAd
import com.dorvador.sdk.mediation.MediationNativeAd
import com.dorvador.sdk.mediation.MediationRewardedAd
import com.dorvador.sdk.mediation.Reward
import com.dorvador.sdk.mediation.RewardedAdEventsListener
import com.dorvador.sdk.mediation.gam.adapter.GAMDirectCustomAdapter
import com.dorvador.sdk.mediation.unitybridge.Bridge
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration
import com.unity3d.player.UnityPlayer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AdServerStandIn
import com.google.android.gms.ads.AdError as GoogleAdError
import com.google.android.gms.ads.mediation.MediationInterstitialAd as GoogleInterstitialAd

/** The host under Robolectric: an app using the SDK, a Unity game calling Bridge, Google's mediation calling the GAM custom event. */
@RunWith(RobolectricTestRunner::class)
class ExampleApp {
    /**
     * Robolectric's application, read anew on each access.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Tags each printed line with its caller, such as app, unity or google.
     */
    private fun say(side: String, line: String) = println("[$side] $line")

    /** Lets the main looper run (ads answer there) until [done], for at most 10 s. */
    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            // Runs every task queued on the main looper so far, which is where SDK callbacks are
            // posted.
            shadowOf(Looper.getMainLooper()).idle()
            // Gives other threads time to progress between passes.
            Thread.sleep(5)
        }
        // Throws IllegalStateException "timed out" if the deadline passed first; when done is
        // already true on entry, the loop body never runs and nothing is idled.
        check(done()) { "timed out" }
    }

    @Test
    fun run() {
        // The server starts before the SDK is initialized or asked for ads.
        AdServerStandIn(context).start()
        // setup() moves the activity through its lifecycle to a visible state, so views can be
        // attached to it.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The app path runs first and returns the GAM interstitial that googleMediation needs at
        // the end.
        val gamInterstitial = app(activity)
        unity(activity)
        googleMediation(gamInterstitial)
    }

    /** The app's listeners: each prints what it hears, with the placement in front. */
    private class Printer(val tag: String) : MediationAdListener() {
        /**
         * Set by whichever onXLoaded fires first; load polls it together with failed.
         */
        var ad: Ad? = null
        var failed = false
        private fun say(line: String) = println("[app] $tag: $line")
        /**
         * Every format's load callback funnels here, so the stored ad is typed only as Ad and
         * callers cast it back.
         */
        private fun loaded(ad: Ad) {
            this.ad = ad
            say("loaded ${ad.adType} from ${ad.sdk}, eCPM ${ad.eCPM}")
        }

        override fun onBannerAdLoaded(ad: MediationBannerAd) = loaded(ad)
        override fun onInterstitialAdLoaded(ad: MediationInterstitialAd) = loaded(ad)
        override fun onRewardedAdLoaded(ad: MediationRewardedAd) = loaded(ad)
        override fun onNativeAdLoaded(ad: MediationNativeAd) = loaded(ad)
        /**
         * A failure also ends load's wait, leaving ad null.
         */
        override fun onFailure(adError: AdError) {
            failed = true
            say("failed: $adError")
        }

        /**
         * These three event listeners are all handed to the loader builder; which one hears a
         * shown ad depends on its format.
         */
        val ads = object : AdEventsListener() {
            override fun onAdImpression() = say("impression")
            override fun onAdClicked() = say("clicked")
            override fun onAdRevenuePaid(revenue: Double, adUnitId: String, network: String) =
                say("paid $revenue ($adUnitId, $network)")
        }
        val interstitial = object : InterstitialAdEventsListener {
            override fun onAdOpened() = say("opened")
            override fun onAdImpression() = say("impression")
            override fun onAdClicked() = say("clicked")
            override fun onAdRevenuePaid(revenue: Double, adUnitId: String, network: String) =
                say("paid $revenue ($adUnitId, $network)")
            override fun onAdClosed() = say("closed")
        }
        val rewarded = object : RewardedAdEventsListener() {
            override fun onVideoStart() = say("video start")
            override fun onAdImpression() = say("impression")
            override fun onAdClicked() = say("clicked")
            override fun onAdRevenuePaid(revenue: Double, adUnitId: String, network: String) =
                say("paid $revenue ($adUnitId, $network)")
            override fun onUserEarnedReward(reward: Reward) = say("reward ${reward.amount}")
            override fun onVideoComplete() = say("video complete")
            override fun onVideoClosed() = say("video closed")
        }
    }

    /**
     * Builds a fresh loader wired to one Printer and waits for a load or a failure. The Printer
     * comes back either way, so after a failed load ad is null and the caller's cast throws.
     */
    private fun load(placement: String, on: Context): Printer {
        val printer = Printer(placement)
        DorvaDorAdLoader.builder().withAdsListener(printer).withAdsEventsListener(printer.ads)
            .withInterstitialAdEventsListener(printer.interstitial).withRewardedAdEventsListener(printer.rewarded)
            .build().loadAd(AdRequestConfiguration.builder(on, placement).build())
        runUntil { printer.ad != null || printer.failed }
        return printer
    }

    /** Returns the GAM interstitial it loaded, whose eCPM Google's side will change. */
    private fun app(activity: Activity): MediationInterstitialAd {
        // Stays null until the SDK reports; an empty list still ends the wait.
        var statuses: List<AdapterStatus>? = null
        DorvaDor.initializeSdk(context, object : InitializationListener {
            override fun onInitializationComplete(adapterStatus: List<AdapterStatus>) {
                adapterStatus.forEach { say("app", "init ${it.adapterName}: ${if (it.status) "ready" else "failed"}") }
                statuses = adapterStatus
            }
        })
        runUntil { statuses != null }

        val banner = load("banner_gam", activity)
        // The banner must already have a view here; !! throws otherwise.
        val bannerView = (banner.ad as MediationBannerAd).view!!
        // Puts the banner in the activity's live view tree before the tap.
        activity.setContentView(FrameLayout(activity).apply { addView(bannerView) })
        runUntil { true }
        say("app", "the user taps the banner")
        // Sends the tap through the view's own click handling, as a user's touch would.
        bannerView.performClick()

        // Loaded, then shown at once; any open, impression or close events it reports print
        // through the Printer's interstitial listener.
        val interstitial = load("interstitial_gam", activity)
        (interstitial.ad as MediationInterstitialAd).showAd(activity)

        // Same pattern for rewarded; reward and video events print through the Printer's rewarded
        // listener.
        val rewarded = load("rewarded_admob", activity)
        (rewarded.ad as MediationRewardedAd).showAd(activity)

        val native = load("native_liftoff", activity)
        val nativeAd = native.ad as MediationNativeAd
        say("app", "native_liftoff: headline '${nativeAd.headLine}', body '${nativeAd.body}', call to action '${nativeAd.callToAction}'")
        val nativeView = FrameLayout(activity)
        // The headline and a bare icon view go into one container, which trackViews watches along
        // with the two views named in the map.
        val headline = TextView(activity).apply { text = nativeAd.headLine }.also(nativeView::addView)
        val icon = View(activity).also(nativeView::addView)
        nativeAd.trackViews(nativeView, icon, mapOf("headline" to headline, "icon" to icon))
        runUntil { true }
        say("app", "the user taps the native ad's media")
        // mediaView may be null, and then no tap happens.
        nativeAd.mediaView?.performClick()
        runUntil { true }
        // This is the ad object whose eCPM googleMediation prints twice.
        return interstitial.ad as MediationInterstitialAd
    }

    /** The game's C# side calls Bridge; the Unity stand-in prints each UnitySendMessage as "object.method: message". */
    private fun unity(activity: Activity) {
        // Matches one exact message, including the object name and method, among everything the
        // Unity side has received.
        fun heard(message: String) = "ExampleGame.$message" in UnityPlayer.getSentMessages()
        say("unity", "Bridge.initializeSdk")
        // ExampleGame and OnInit name the game object and method that Bridge reports the result
        // to.
        Bridge.initializeSdk(context, "ExampleGame", "OnInit")
        // Any OnInit payload ends the wait, whether it reports success or failure.
        runUntil { UnityPlayer.getSentMessages().any { it.startsWith("ExampleGame.OnInit: ") } }
        say("unity", "Bridge.loadInterstitialAd(interstitial_admob)")
        Bridge.loadInterstitialAd(activity, "interstitial_admob", "ExampleGame", "OnInterstitial")
        // Only the exact AdLoaded message ends this wait, so a failed load times out.
        runUntil { heard("OnInterstitial: AdLoaded") }
        say("unity", "Bridge.showInterstitialAd")
        Bridge.showInterstitialAd(activity, "ExampleGame", "OnInterstitial")
        // Waits through the whole show until the close is reported.
        runUntil { heard("OnInterstitial: AdClosed") }
    }

    /** Google's mediation creates the GAM custom event, initializes it and asks it for an interstitial. */
    private fun googleMediation(gamInterstitial: MediationInterstitialAd) {
        // Created directly, as Google's mediation would create it, not through the SDK's loader.
        val adapter = GAMDirectCustomAdapter()
        var initialized = false
        // The empty list means no mediation configurations reach initialize.
        adapter.initialize(context, object : InitializationCompleteCallback {
            override fun onInitializationSucceeded() {
                say("google", "custom adapter initialized")
                initialized = true
            }

            override fun onInitializationFailed(error: String) = say("google", "custom adapter failed: $error")
        }, emptyList())
        // Only success ends this wait; a failure prints and then times out.
        runUntil { initialized }

        // Server parameter JSON as Google's side would supply it: the placement to load and a bid
        // price range.
        val parameter = """{"placement_id":"interstitial_gam","yield_group_bid_price_range":"1.25-3.00"}"""
        say("google", "loadInterstitialAd with $parameter; the app's GAM interstitial eCPM is ${gamInterstitial.eCPM}")
        var answered = false
        // Stored under the adapter's own key, which is where it reads its parameter.
        val serverParameters = Bundle().apply { putString(GAMDirectCustomAdapter.KEY_PARAMETER, parameter) }
        adapter.loadInterstitialAd(
            MediationInterstitialAdConfiguration(context, serverParameters),
            object : MediationAdLoadCallback<GoogleInterstitialAd, MediationInterstitialAdCallback> {
                override fun onSuccess(ad: GoogleInterstitialAd): MediationInterstitialAdCallback? {
                    say("google", "custom adapter load succeeded")
                    answered = true
                    // Returning null gives the adapter no MediationInterstitialAdCallback to
                    // report to.
                    return null
                }

                override fun onFailure(adError: GoogleAdError) {
                    say("google", "custom adapter load failed: code ${adError.code}, ${adError.message}")
                    answered = true
                }
            })
        // Success and failure both end the wait.
        runUntil { answered }
        // Compared with the earlier print, this shows whether the load's price range changed the
        // app's ad.
        say("google", "the app's GAM interstitial eCPM is now ${gamInterstitial.eCPM}")
    }
}
