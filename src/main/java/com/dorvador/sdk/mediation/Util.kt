/*
 * Builds the remote config URL for this app and SDK build, and holds helpers shared by the
 * mediation code: a decimal-shift formatter, banner size selection, dp-to-px conversion, merging
 * of targeting into one map and price range parsing. The URL joins the host from configHost with
 * the package name, dots turned to underscores, and getBuildVersion, so changing either changes
 * which config file is fetched.
 */
package com.dorvador.sdk.mediation

import android.content.Context
import android.util.TypedValue
import com.google.android.gms.ads.AdSize
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * For package com.example.app this yields
 * <host>/remote-config-orchestration-sdk/unity/com_example_app_1.0.14.txt; the Amazon variant
 * below differs only by the _amzpp suffix before .txt.
 */
fun createConfigUrl(context: Context): String {
    return "${configHost()}/remote-config-orchestration-sdk/unity/${getUrlParams(context)}.txt"
}

fun createConfigUrlAmazon(context: Context): String {
    return "${configHost()}/remote-config-orchestration-sdk/unity/${getUrlParams(context)}_amzpp.txt"
}

/**
 * The config host: the system property dorvador.configHost when set, else Google Cloud Storage.
 */
internal fun configHost(): String =
    (System.getProperty("dorvador.configHost") ?: "https://storage.googleapis.com").trimEnd('/')

fun getPkgName(context: Context): String {
    return context.packageName.replace('.', '_')
}

fun getUrlParams(context: Context): String {
    return "${getPkgName(context)}_${getBuildVersion()}"
}

fun getBuildVersion(): String {
    return "1.0.14"
}

/**
 * Shifts the decimal point six places to the right and truncates to [length] decimal places.
 */
fun getFirstFewDecimalDigitsAsString(
    length: Int,
    value: Double
): String {
    // BigDecimal(Double) keeps the exact binary value, so a double slightly below a decimal
    // boundary truncates one unit low, and NaN or infinity throws NumberFormatException. Example:
    // 0.125 with length 3 gives 125000.000, and DOWN truncates toward zero for negative values
    // too.
    val decimal = BigDecimal(value)
    val shifted = decimal.movePointRight(6)
    val truncated = shifted.setScale(length, RoundingMode.DOWN)
    return truncated.toPlainString()
}

private fun getAnchoredAdSize(maxAdWidth: Int?, configuration: MediationAdConfiguration): Array<AdSize> {
    // A null or non-positive width falls back to the fixed AdSize.BANNER, so this helper and the
    // next two always return exactly one size.
    return if (maxAdWidth != null && maxAdWidth > 0) {
        arrayOf(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(configuration.context, maxAdWidth))
    } else {
        arrayOf(AdSize.BANNER)
    }
}

private fun getCurrentOrientationInlineAdSize(
    maxAdWidth: Int?, configuration: MediationAdConfiguration
): Array<AdSize> {
    return if (maxAdWidth != null && maxAdWidth > 0) {
        arrayOf(AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(configuration.context, maxAdWidth))
    } else {
        arrayOf(AdSize.BANNER)
    }
}

private fun getInlineAdSize(maxAdWidth: Int?, maxAdHeight: Int?): Array<AdSize> {
    // Unlike the two helpers above, this one needs both width and height to be positive; if either
    // is missing or non-positive, it returns AdSize.BANNER.
    return if (maxAdWidth != null && maxAdHeight != null && maxAdWidth > 0 && maxAdHeight > 0) {
        arrayOf(AdSize.getInlineAdaptiveBannerAdSize(maxAdWidth, maxAdHeight))
    } else {
        arrayOf(AdSize.BANNER)
    }
}

fun getBannerAdSizes(
    adWidth: Int?,
    adHeight: Int?,
    configuration: MediationAdConfiguration
): Array<AdSize> {
    var adSizeArray: Array<AdSize> = arrayOf()
    // Matching is exact and case-sensitive. Each helper returns one size, so the fallback below
    // runs only when adaptiveType is none of these three strings.
    when (configuration.adaptiveType) {
        "Anchored" -> {
            adSizeArray = getAnchoredAdSize(adWidth, configuration)
        }
        "CurrentOrientationInline" -> {
            adSizeArray = getCurrentOrientationInlineAdSize(adWidth, configuration)
        }
        "Inline" -> {
            adSizeArray = getInlineAdSize(adWidth, adHeight)
        }
    }

    // No adaptive size: use the configured sizes, or a 320x50 banner if none are configured
    if (adSizeArray.isEmpty()) {
        val configAdSizes = configuration.adSize
        if (configAdSizes != null) {
            adSizeArray = configAdSizes.map { configAdSize ->
                AdSize(configAdSize.width, configAdSize.height)
            }.toTypedArray()
        } else {
            adSizeArray = arrayOf(AdSize(/* width= */ 320, /* height= */ 50))
        }
    }
    return adSizeArray
}

/**
 * Return a px value after converting dp to px.
 */
fun Context.dpToPx(dp: Int): Int {
    val px = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        resources.displayMetrics
    )
    // toInt truncates: 10 dp at density 2.625 is 26.25 px and returns 26.
    return px.toInt()
}

fun MediationAdConfiguration.getAdRequestAsMap(adTargeting: Map<String, String>?): Map<String, Any?> {
    val normalizedMap = mutableMapOf<String, Any?>()

    // Later sources overwrite earlier ones on the same key: adTargeting first, then
    // customTargetingValues, then publisher_provided_id. Custom values therefore win over
    // adTargeting.
    adTargeting?.forEach { (key, value) ->
        value?.let { normalizedMap[key] = it }
    }

    customTargetingValues?.forEach { (key, value) ->
        normalizedMap[key] = value
    }

    publisherProvidedId?.let {
        normalizedMap["publisher_provided_id"] = it
    }

    return normalizedMap
}

fun parsePriceRange(priceRange: String?): ClosedFloatingPointRange<Double>? {
    return try {
        if (priceRange == null || priceRange.isBlank()) return null
        // Splitting on every hyphen and dropping non-numeric pieces means only inputs with exactly
        // two numbers pass: "0.5 - 2" gives 0.5..2.0, while "2-1", "1-x" and "1-2-3" give null.
        val parts = priceRange.split("-")
            .mapNotNull { it.trim().toDoubleOrNull() }

        if (parts.size == 2 && parts[0] <= parts[1]) parts[0]..parts[1] else null
    } catch (e: Exception) {
        null
    }
}
