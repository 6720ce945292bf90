/*
 * Room converts Event columns through these two methods, and null passes through as null in both
 * directions.
 */
package com.dorvador.sdk.mediation.analytics.db

import androidx.room.TypeConverter
import com.dorvador.sdk.mediation.analytics.Event
import com.google.gson.Gson

/**
 * Stores an Event as its Gson JSON text.
 */
class EventTypeConverters {
    /**
     * One Gson per converter instance, reused for both directions.
     */
    private val gson = Gson()

    @TypeConverter
    fun fromEvent(event: Event?): String? = event?.let { gson.toJson(it) }

    @TypeConverter
    fun toEvent(value: String?): Event? = value?.let { gson.fromJson(it, Event::class.java) }
}
