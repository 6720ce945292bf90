/*
 * Lets Room store JsonObject fields as JSON text: fromJson serializes for writing, and toJson
 * parses the stored string back when reading.
 */
package com.dorvador.sdk.mediation.remote_config.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.JsonObject

class JsonTypeConverter {
    private val gson = Gson()

    @TypeConverter
    fun fromJson(remoteConfigJson: JsonObject): String {
        return gson.toJson(remoteConfigJson)
    }

    @TypeConverter
    fun toJson(remoteConfigString: String): JsonObject {
        return gson.fromJson(remoteConfigString, JsonObject::class.java)
    }
}
