/*
 * Fetches remote configuration JSON on IO coroutines, stores it in the local database, and serves
 * stored values back through blocking reads. A successful main fetch saves its row and then starts
 * the Amazon fetch, which stores into its own table. Every launched coroutine is a child of one
 * Job and runs on Dispatchers.IO, so callbacks arrive off the main thread. The getters use the
 * constructor context, while the fetch methods use the context they are passed.
 */
package com.dorvador.sdk.mediation.remote_config

import android.content.Context
import com.dorvador.sdk.mediation.RemoteConfigListener
import com.dorvador.sdk.mediation.createConfigUrl
import com.dorvador.sdk.mediation.createConfigUrlAmazon
import com.dorvador.sdk.mediation.remote_config.db.RemoteConfig
import com.dorvador.sdk.mediation.remote_config.db.RemoteConfigAmazon
import com.dorvador.sdk.mediation.remote_config.db.RemoteConfigDatabase
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

internal class RemoteConfigRestManagerImpl(
  private val context: Context,
  private val restAdapter: RemoteConfigRestAdapter
) : RemoteConfigRestManager, CoroutineScope {
  /**
   * This is the parent of every coroutine started by launch in this class, combined with the IO
   * dispatcher below.
   */
  private val job = Job()

  override val coroutineContext: CoroutineContext
    get() = job + Dispatchers.IO

  override fun fetchConfig(context: Context, callback: RemoteConfigListener) {
    launch {
      val configUrl = createConfigUrl(context)
      // An empty URL reports false without making any request or touching the database.
      if (configUrl.isNotEmpty()) {
        val configJson = restAdapter.fetchJson(context, configUrl)
        if (configJson != null) {
          val configDatabase = RemoteConfigDatabase.getInstance(context)
          // Row id is always 0, and refreshTimeInMinutes is read from the fetched JSON (null when
          // missing) and stored with the fetch time in milliseconds.
          configDatabase.remoteConfigDao().insertOrUpdate(
            RemoteConfig(
              0, configJson, System.currentTimeMillis(),
              configJson["refreshTimeInMinutes"]?.asInt
            )
          )
          // This starts its own coroutine, so the callback on the next line fires without waiting
          // for the Amazon config to be fetched or stored.
          fetchConfigAmzpp(context)
          callback.onConfigFetched(true)
        } else {
          callback.onConfigFetched(false)
        }
      } else {
        callback.onConfigFetched(false)
      }
    }
  }

  override fun fetchConfigAmzpp(context: Context) {
    launch {
      val configUrl = createConfigUrlAmazon(context)
      if (configUrl.isNotEmpty()) {
        // A null result stores nothing and reports nothing, because this path has no callback.
        val configJson = restAdapter.fetchJsonAmzpp(context, configUrl)
        if (configJson != null) {
          val configDatabase = RemoteConfigDatabase.getInstance(context)
          configDatabase.remoteConfigAmazonDao().insertOrUpdate(
            RemoteConfigAmazon(
              0, configJson, System.currentTimeMillis()
            )
          )
        }
      }
    }
  }

  /**
   * Blocks the calling thread until the database read on IO finishes. Returns null when no row is
   * stored.
   */
  override fun getConfig(): RemoteConfig? =
    runBlocking(Dispatchers.IO) {
      RemoteConfigDatabase.getInstance(context).remoteConfigDao().getConfig()
    }

  override fun getConfigAmzpp(): RemoteConfigAmazon? =
    runBlocking(Dispatchers.IO) {
      RemoteConfigDatabase.getInstance(context).remoteConfigAmazonDao().getConfig()
    }

  /**
   * Like the getters above, this blocks the caller until the IO read returns.
   */
  override fun getRefreshTime(): Int? {
    return runBlocking(Dispatchers.IO) {
      RemoteConfigDatabase.getInstance(context).remoteConfigDao().getRefreshTime()
    }
  }
}
