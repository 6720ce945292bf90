package com.dorvador.sdk.mediation.liftoff

import android.os.Build
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.util.UUID

/**
 * Header-bidding requests to the Liftoff exchange. The bid URL is read from the system property
 * `dorvador.liftoffBidUrl` on every call, and both results are delivered on the main looper.
 */
internal object LiftoffApiService {
    private const val BID_URL_PROPERTY = "dorvador.liftoffBidUrl"
    private val JSON = "application/json; charset=utf-8".toMediaType()
    private val client by lazy { OkHttpClient() }
    private val gson = Gson()

    fun getAd(adUnitId: String, bidToken: String): BidCall {
        val bidRequest = BidRequest(
            id = UUID.randomUUID().toString(),
            imp = listOf(Imp(id = "1", tagid = adUnitId, banner = Banner())),
            device = Device(ua = "Android ${Build.VERSION.RELEASE}; ${Build.MANUFACTURER} ${Build.MODEL}"),
            ext = BidToken(bidToken)
        )
        return BidCall(System.getProperty(BID_URL_PROPERTY), gson.toJson(bidRequest))
    }

    class BidCall internal constructor(private val url: String?, private val body: String) {
        /**
         * Posts the bid request off the main thread. A missing URL, a connection failure, a non-2xx
         * status or a body that is empty or not a bid response go to onFailure.
         */
        fun enqueue(onFailure: (Throwable) -> Unit, onSuccess: (BidResponse?) -> Unit) {
            val mainHandler = Handler(Looper.getMainLooper())
            val request = try {
                Request.Builder()
                    .url(url ?: throw IOException("$BID_URL_PROPERTY is not set"))
                    .post(body.toRequestBody(JSON))
                    .build()
            } catch (e: Exception) {
                mainHandler.post { onFailure(e) }
                return
            }
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    mainHandler.post { onFailure(e) }
                }

                override fun onResponse(call: Call, response: Response) {
                    val result = runCatching {
                        response.use {
                            if (!it.isSuccessful) throw IOException("Bid request failed with HTTP ${it.code}")
                            gson.fromJson(it.body?.string(), BidResponse::class.java)
                                ?: throw IOException("Empty bid response")
                        }
                    }
                    mainHandler.post { result.fold(onSuccess, onFailure) }
                }
            })
        }
    }
}

/**
 * The OpenRTB bid request body; the bidding token rides in `ext`.
 */
private data class BidRequest(
    @SerializedName("id") val id: String,
    @SerializedName("imp") val imp: List<Imp>,
    @SerializedName("device") val device: Device,
    @SerializedName("ext") val ext: BidToken
)

private data class Imp(
    @SerializedName("id") val id: String,
    @SerializedName("tagid") val tagid: String,
    @SerializedName("banner") val banner: Banner
)

/**
 * {"seatbid":[{"bid":[{"price":1.5,"adm":"<markup>"}]}]}
 */
data class BidResponse(@SerializedName("seatbid") val seatbid: List<SeatBid>?)

data class SeatBid(@SerializedName("bid") val bid: List<Bid>?)

data class Bid(
    @SerializedName("price") val price: Double?,
    @SerializedName("adm") val adm: String?
)
