package com.dorvador.sdk.mediation.analytics

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import com.google.android.gms.ads.identifier.AdvertisingIdClient

import java.net.HttpURLConnection
import java.net.URL

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Gathers device identifiers for analytics. The ad id and public IP are fetched on the IO
 * dispatcher at construction, device details are read synchronously, and the session id stays
 * fixed for this instance.
 */
class AdIdentifierHelper(private val context: Context) : CoroutineScope {

    private var job: CompletableJob = Job()
    private val INVALID_ID = "000-000-000"
    private val INVALID_IP = "000-00-00-00"
    private val SESSION_ID: String = ULID.generate()
    private val deviceDetailsMap = mutableMapOf<String, String>()

    @Volatile
    private var adId: String = ""

    @Volatile
    private var publicIPValue: String = ""

    init {
        setAdvertisingIdAsync()
        fetchPublicIPAsync()
        setDeviceDetails()
    }

    /**
     * Retrieves the advertising ID of the device. If it is not known yet, cancels the ongoing job
     * and fetches the ID synchronously.
     *
     * @return The advertising ID of the device, or [INVALID_ID] if the ID could not be retrieved.
     */
    fun getAdvertisingId(): String {
        // Empty means not fetched yet; a finished lookup always stores a non-empty value, since
        // failures store INVALID_ID.
        if (adId.isNotEmpty()) return adId

        if (job.isActive) {
            // Every coroutine here runs under this job, so cancelling it also stops an IP fetch
            // still in progress, and the lookup below blocks the calling thread.
            job.cancel()
        }

        setAdId()
        return adId
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    private fun setAdId() {
        adId = try {
            val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
            // Limited ad tracking and a null id both become INVALID_ID.
            if (info.isLimitAdTrackingEnabled) INVALID_ID else info.id ?: INVALID_ID
        } catch (e: Exception) {
            INVALID_ID
        }
    }

    private fun setAdvertisingIdAsync(): Job {
        return launch {
            setAdId()
        }
    }

    fun getCurrentNetworkType(context: Context): String {
        return try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // activeNetwork and getNetworkCapabilities need API 23; older devices use the
            // deprecated NetworkInfo.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val network = cm.activeNetwork ?: return "NONE"
                val nc = cm.getNetworkCapabilities(network) ?: return "NONE"

                when {
                    // The first match wins, so a network with several transports reports WIFI
                    // before CELLULAR.
                    nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
                    nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "CELLULAR"
                    nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
                    else -> "UNKNOWN"
                }
            } else {
                @Suppress("DEPRECATION")
                val info = cm.activeNetworkInfo
                // A null NetworkInfo or one that is not connected both give NONE.
                if (info?.isConnected != true) return "NONE"

                @Suppress("DEPRECATION")
                when (info.type) {
                    ConnectivityManager.TYPE_WIFI -> "WIFI"
                    ConnectivityManager.TYPE_MOBILE -> "CELLULAR"
                    ConnectivityManager.TYPE_ETHERNET -> "ETHERNET"
                    else -> "UNKNOWN"
                }
            }
        } catch (t: Throwable) {
            t.message
            "NONE"
        }
    }

    private fun setDeviceDetails() {

        deviceDetailsMap["brd"] = Build.BRAND
        deviceDetailsMap["mfr"] = Build.MANUFACTURER
        deviceDetailsMap["mdl"] = Build.MODEL
        deviceDetailsMap["dev"] = Build.DEVICE

        deviceDetailsMap["prd"] = Build.PRODUCT
        deviceDetailsMap["ver"] = Build.VERSION.RELEASE
        deviceDetailsMap["sdk"] = Build.VERSION.SDK_INT.toString()
    }


// Method to get user-agent
    fun getUserAgentString(): String {
        // Gives an empty string when the property is unset.
        return System.getProperty("http.agent").orEmpty()
    }

    /**
     * Starts a new job to fetch the public IP address of the device.
     *
     * @return The new job that fetches the public IP address.
     */
    private fun fetchPublicIPAsync(): Job {
        return launch(Dispatchers.IO) {
            var connection: HttpURLConnection? = null
            try {
                val url = URL("https://api.ipify.org")
                connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"

                val responseCode = connection.responseCode

                // The whole response body is stored as the IP; any non-200 status stores
                // INVALID_IP.
                publicIPValue = if (responseCode == HttpURLConnection.HTTP_OK) {
                    val reader = connection.inputStream.bufferedReader()
                    reader.use { it.readText() }
                } else {
                    INVALID_IP
                }

            } catch (e: Exception) {
                publicIPValue = INVALID_IP
            } finally {
                connection?.disconnect()
            }
        }
    }

    /**
     * Returns the public IP address of the device if it is available.
     *
     * @return The public IP address of the device, or [INVALID_IP] if it is not available.
     */
    fun getPublicIP(): String {
        // Stays empty until the background fetch finishes, so earlier callers get INVALID_IP.
        return publicIPValue.ifEmpty { INVALID_IP }
    }

    /**
     * Returns the device details map.
     *
     * @return The device details map.
     */
    fun getDeviceDetails(): Map<String, String> {
        // Hands out the backing map itself, typed read-only.
        return deviceDetailsMap
    }

    /**
     * Returns the session-uuid.
     *
     * @return The session ID.
     */
    fun getSessionId(): String {
        return SESSION_ID
    }

}
