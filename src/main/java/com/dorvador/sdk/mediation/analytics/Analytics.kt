package com.dorvador.sdk.mediation.analytics

import android.content.Context
import com.dorvador.sdk.mediation.analytics.db.AnalyticsDatabase
import com.dorvador.sdk.mediation.analytics.db.PersistedEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Stores events in the analytics database on the IO dispatcher. A failed write is dropped, so
 * logging never crashes the app. Events are only stored here; nothing uploads them.
 */
class Analytics(context: Context) {

    private val context = context.applicationContext ?: context
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    fun logEvent(event: Event) {
        scope.launch {
            try {
                AnalyticsDatabase.getInstance(context).eventsDao()
                    .insert(PersistedEvent(log = event, timestamp = event.time))
            } catch (e: Exception) {
                e.message
            }
        }
    }
}
