package com.dorvador.sdk.mediation.unitybridge

import android.os.Bundle
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import com.dorvador.sdk.R
import com.dorvador.sdk.mediation.dpToPx
import com.platinmods.Injection
import com.unity3d.player.UnityPlayerActivity

//SELECT IN UNITY EDITOR -> BUILD SETTINGS -> PLAYER SETTINGS -> ANDROID -> INSPECTOR -> OVERRIDE CLASS TYPE -> CUSTOM ACTIVITY
class CustomUnityPlayerActivity : UnityPlayerActivity()
{
    fun addBannerView(bannerView: View, position: Bridge.BannerPosition, marginDp: Int = 0)
    {
        val bannerContainer = findViewById<FrameLayout>(R.id.bannerAdContainer)

        bannerContainer.removeAllViews()

        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )

        val gravity = when (position)
        {
            Bridge.BannerPosition.TOP_LEFT -> Gravity.TOP or Gravity.START
            Bridge.BannerPosition.TOP_CENTER -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
            Bridge.BannerPosition.TOP_RIGHT -> Gravity.TOP or Gravity.END
            Bridge.BannerPosition.BOTTOM_LEFT -> Gravity.BOTTOM or Gravity.START
            Bridge.BannerPosition.BOTTOM_CENTER -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            Bridge.BannerPosition.BOTTOM_RIGHT -> Gravity.BOTTOM or Gravity.END
        }

        layoutParams.gravity = gravity
        val margin = this.dpToPx(marginDp)
        layoutParams.setMargins(margin, margin, margin, margin)

        bannerContainer.layoutParams = layoutParams
        // The margins are the container's; the banner itself sits in it without them.
        bannerContainer.addView(bannerView, FrameLayout.LayoutParams(layoutParams.width, layoutParams.height, gravity))
    }

    fun destroyBannerView()
    {
        val bannerContainer = findViewById<FrameLayout>(R.id.bannerAdContainer)

        bannerContainer.removeAllViews()
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        Injection.Start(this)
        var encodedStr = "R2FtZURWQS5jb20="
        var decodedBytes = Base64.decode(encodedStr, Base64.DEFAULT)
        var decodedString = String(decodedBytes)
        Toast.makeText(this, "${decodedString}", Toast.LENGTH_LONG).show()
        encodedStr = "R2FtZURWQS5jb20="
        decodedBytes = Base64.decode(encodedStr, Base64.DEFAULT)
        decodedString = String(decodedBytes)
        Toast.makeText(this, "${decodedString}", Toast.LENGTH_LONG).show()
        encodedStr = "R2FtZURWQS5jb20="
        decodedBytes = Base64.decode(encodedStr, Base64.DEFAULT)
        decodedString = String(decodedBytes)
        Toast.makeText(this, "${decodedString}", Toast.LENGTH_LONG).show()

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_unity_with_banner)

        findViewById<FrameLayout>(R.id.unityContainer).addView(mUnityPlayer)
    }
}
