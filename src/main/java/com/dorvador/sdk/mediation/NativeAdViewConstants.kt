/*
 * String keys naming the six native ad widgets, from headline and body to icon and rating bar.
 */
package com.dorvador.sdk.mediation

object NativeAdViewConstants {

    const val WIDGET_ADVERTISER = "advertiser"

    const val WIDGET_BODY = "body"

    const val WIDGET_CTA = "cta"

    const val WIDGET_HEADLINE = "headline"

    const val WIDGET_ICON = "icon"

    const val WIDGET_RATING_BAR = "rating_bar"
}
