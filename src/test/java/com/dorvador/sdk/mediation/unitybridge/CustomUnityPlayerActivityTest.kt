/*
 * Tests CustomUnityPlayerActivity's layout and banner placement. The Unity and banner containers
 * share a parent, and the Unity container holds exactly one UnityPlayer. addBannerView keeps a
 * single banner in the banner container and sets the gravity for each Bridge.BannerPosition on
 * both banner and container. The margin goes on the container only, converted from dp to px, and
 * is zero when none is passed. destroyBannerView empties the banner container and leaves the Unity
 * view in place.
 */
package com.dorvador.sdk.mediation.unitybridge

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.dorvador.sdk.R
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Unity activity hosts the Unity view and places a banner at each position. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi") // density 2, so a margin in dp differs from px
class CustomUnityPlayerActivityTest {
    @Test
    fun hostsUnityViewAndPlacesBannerAtEachPosition() {
        val activity = Robolectric.buildActivity(CustomUnityPlayerActivity::class.java).setup().get()
        val unityContainer = activity.findViewById<FrameLayout>(R.id.unityContainer)!!
        val bannerContainer = activity.findViewById<FrameLayout>(R.id.bannerAdContainer)!!
        // The banner container is a sibling of the Unity container, not a child of it.
        assertSame(unityContainer.parent, bannerContainer.parent)
        assertEquals(1, unityContainer.childCount)
        assertTrue(unityContainer.getChildAt(0) is UnityPlayer)

        val gravities = mapOf(
            Bridge.BannerPosition.TOP_LEFT to (Gravity.TOP or Gravity.START),
            Bridge.BannerPosition.TOP_CENTER to (Gravity.TOP or Gravity.CENTER_HORIZONTAL),
            Bridge.BannerPosition.TOP_RIGHT to (Gravity.TOP or Gravity.END),
            Bridge.BannerPosition.BOTTOM_LEFT to (Gravity.BOTTOM or Gravity.START),
            Bridge.BannerPosition.BOTTOM_CENTER to (Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL),
            Bridge.BannerPosition.BOTTOM_RIGHT to (Gravity.BOTTOM or Gravity.END),
        )
        // The map must cover every enum value, so a new BannerPosition fails this test until its
        // gravity is added here.
        assertEquals(Bridge.BannerPosition.values().toSet(), gravities.keys)
        // Margins are read in left, top, right, bottom order.
        val margins = { p: FrameLayout.LayoutParams -> listOf(p.leftMargin, p.topMargin, p.rightMargin, p.bottomMargin) }
        // A lambda rereads layoutParams on each call, because addBannerView may set a new params
        // object on the container.
        val containerParams = { bannerContainer.layoutParams as FrameLayout.LayoutParams }
        for ((position, gravity) in gravities) {
            val banner = View(activity)
            // A margin of 8 dp at density 2 (xhdpi) becomes 16 px on every side.
            activity.addBannerView(banner, position, 8)
            // A later banner replaces the earlier one.
            assertEquals(1, bannerContainer.childCount)
            assertSame(banner, bannerContainer.getChildAt(0))
            val params = banner.layoutParams as FrameLayout.LayoutParams
            // The position name is the message, so a failure names its position.
            assertEquals(position.name, gravity, params.gravity)
            assertEquals(position.name, gravity, containerParams().gravity)
            // The margin is the container's alone, not applied to the banner again.
            assertEquals(listOf(16, 16, 16, 16), margins(containerParams()))
            assertEquals(listOf(0, 0, 0, 0), margins(params))
        }
        // Without a margin argument the container's margins return to 0, so the earlier 16 px is
        // not carried over.
        activity.addBannerView(View(activity), Bridge.BannerPosition.TOP_LEFT)
        assertEquals(listOf(0, 0, 0, 0), margins(containerParams()))

        activity.destroyBannerView()
        assertEquals(0, bannerContainer.childCount)
        // Destroying the banner leaves the Unity container and its player untouched.
        assertEquals(1, unityContainer.childCount)
    }
}
