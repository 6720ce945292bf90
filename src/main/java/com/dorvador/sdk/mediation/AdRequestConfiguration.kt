/*
 * Holds the parameters of one ad request. The constructor is private, so a configuration can only
 * come from the nested Builder. Each Builder setter returns the builder so calls can be chained,
 * and build() snapshots the current values into a read-only configuration. The three adaptive
 * banner setters write the same type, width and height fields, so the last one called decides the
 * type.
 */
package com.dorvador.sdk.mediation

import android.content.Context
import android.text.TextUtils

class AdRequestConfiguration private constructor(
    val context: Context,
    val placement: String,
    val publisherProvidedId: String? = null,
    val customTargetingValues: Map<String, String> = emptyMap(),
    val adaptiveAdWidth: Int? = null,
    val adaptiveAdHeight: Int? = null,
    val adaptiveType: String? = null,
    internal val fromCustomAdapter: Boolean = false,
    internal val yieldGroupBidPriceRange: String? = null,
) {
    companion object {
        fun builder(context: Context, placement: String): Builder = Builder(context, placement)
    }

    class Builder(private val context: Context, private val placement: String) {
        private var publisherProvidedId: String? = null
        /**
         * Keyed by targeting key, so adding the same key again replaces the earlier value rather
         * than keeping both.
         */
        private var customTargetingValues: MutableMap<String, String> = mutableMapOf()

        private var adaptiveType: String? = null
        private var adaptiveAdWidth: Int? = null
        private var adaptiveAdHeight: Int? = null
        private var yieldGroupBidPriceRange: String? = null
        private var fromCustomAdapter: Boolean = false

        fun publisherProvidedId(publisherProvidedId: String?) =
            apply { this.publisherProvidedId = publisherProvidedId }

        fun addCustomTargetingValue(key: String, value: String) =
            apply { this.customTargetingValues[key] = value }

        /**
         * The list is stored as one comma-joined string, so ["a", "b"] becomes "a,b" under the
         * key.
         */
        fun addCustomTargetingValue(key: String, values: List<String>) =
            apply { this.customTargetingValues[key] = TextUtils.join(",", values) }

        fun yieldGroupBidPriceRange(yieldGroupBidPriceRange: String?) =
            apply { this.yieldGroupBidPriceRange = yieldGroupBidPriceRange }

        /**
         * adaptiveAdHeight is not cleared here, so a height set by an earlier
         * addInlineAdaptiveBannerAdSize call stays in the built configuration.
         */
        fun addCurrentOrientationInlineAdaptiveBannerAdSize(width: Int) =
            apply {
                adaptiveType = "CurrentOrientationInline"
                adaptiveAdWidth = width
            }

        fun addInlineAdaptiveBannerAdSize(width: Int, maxHeight: Int) =
            apply {
                adaptiveType = "Inline"
                adaptiveAdWidth = width
                adaptiveAdHeight = maxHeight
            }

        /**
         * As with the current-orientation variant, this leaves any previously set adaptiveAdHeight
         * in place.
         */
        fun addAnchoredAdaptiveBannerAdSize(width: Int) =
            apply {
                adaptiveType = "Anchored"
                adaptiveAdWidth = width
            }

        /**
         * Internal, so only code inside this module can mark a request as coming from a custom
         * adapter.
         */
        internal fun fromCustomAdapter(fromCustomAdapter: Boolean) =
            apply {
                this.fromCustomAdapter = fromCustomAdapter
            }

        /**
         * A copy of the builder's map is passed, so values added after build() leave configurations
         * already built from it unchanged.
         */
        fun build() =
            AdRequestConfiguration(
                context, placement,
                publisherProvidedId,
                customTargetingValues.toMap(),
                adaptiveAdWidth,
                adaptiveAdHeight,
                adaptiveType,
                fromCustomAdapter,
                yieldGroupBidPriceRange
            )
    }
}
