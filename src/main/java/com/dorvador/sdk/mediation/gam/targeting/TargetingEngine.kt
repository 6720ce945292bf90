package com.dorvador.sdk.mediation.gam.targeting

import android.content.Context
import android.os.Build

import com.dorvador.sdk.mediation.AdConfigurationProvider
import com.dorvador.sdk.mediation.Targeting

class TargetingEngine(
    private val context: Context,
    private val adConfigurationProvider: AdConfigurationProvider
) {
    /**
     * The `targeting` property is a lazily-initialized variable that holds the targeting configuration
     * retrieved from the ad configuration provider. This configuration contains settings related to
     * ad targeting, such as the enabled targeting sets.
     *
     * The value is resolved when first accessed and is extracted from the `adConfiguration` object
     * provided by the `adConfigurationProvider`. It is null when the configuration or its targeting
     * is missing.
     */
    private val targeting: Targeting? by lazy {
        // Read once on first access and kept, so later changes to the provider's configuration are
        // not seen by this instance. Null when the configuration, its config or its targeting is
        // missing.
        adConfigurationProvider.getAdConfiguration()?.config?.targeting
    }

    /**
     * The `targetingData` variable represents a map that holds the targeting data used in the application.
     * It is a lazily initialized property that gets populated with device details and targeting-related
     * values based on the available targeting configuration.
     */
    val targetingData: MutableMap<String?, String?> by lazy {
        // Built once. updateTargetingData changes this same map, so callers holding it see those
        // changes. With no targeting or no enabled sets, the map is empty and every update is
        // ignored.
        populateDeviceDetails(targeting?.enabledTargetingSets)
    }

    /**
     * Populates a map with device details based on the provided list of enabled targeting sets.
     *
     * @param enabledTargetingSet The list of enabled targeting sets for which the device details should be populated.
     * @return A MutableMap containing key-value pairs of device details related to the enabled targeting sets.
     */
    private fun populateDeviceDetails(enabledTargetingSet: List<String>?): MutableMap<String?, String?> {
        val deviceDetailsMap = mutableMapOf<String?, String?>()
        // Every enabled key gets an entry, including unknown ones. A repeated key simply rewrites
        // its entry with the same value.
        enabledTargetingSet?.forEach { key ->
            val detailValue = when (key) {
                "SDK" -> Build.VERSION.SDK_INT.toString()
                // Filled in later through updateTargetingData
                "ACT" -> null
                "NAME" -> Build.BRAND
                "MODEL" -> Build.MODEL
                "MANUFACTURER" -> Build.MANUFACTURER
                "PRODUCT" -> Build.PRODUCT
                "VERSION" -> "1.0.14"
                "DEVICE" -> Build.DEVICE
                else -> null
            }
            // Stored even when the value is null, because updateTargetingData only touches keys
            // that are already present.
            deviceDetailsMap[key] = detailValue
        }
        return deviceDetailsMap
    }

    /**
     * Updates the strategy type based on the input string.
     *
     * @param type The strategy type as a string.
     * @return The updated strategy type as a string. Returns "1" for PARALLEL, "2" for SEQUENTIAL, and null for any other input.
     */
    private fun updateStrategyType(type: String): String? = when (type) {
        "PARALLEL" -> "1"
        "SEQUENTIAL" -> "2"
        else -> null
    }

    /**
     * Updates the targeting data for a specific key.
     *
     * @param key The key of the targeting data to be updated.
     * @param value The new value for the targeting data.
     */
    fun updateTargetingData(key: String, value: String) {
        // Only keys present from the enabled targeting sets can change; no new key is ever added.
        targetingData.takeIf { it.containsKey(key) }?.run {
            // Only "ACT" is handled, e.g. "PARALLEL" becomes "1". An unrecognised strategy writes
            // null, clearing any earlier value.
            when (key) {
                "ACT" -> this[key] = updateStrategyType(value)
            }
        }
    }
}
