/*
 * Room entity for a second config table, shaped like RemoteConfig but without a refresh time;
 * config is stored as JSON text through JsonTypeConverter.
 */
package com.dorvador.sdk.mediation.remote_config.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.JsonObject

/**
 * An id of 0 lets Room generate the row id.
 */
@Entity(tableName = RemoteConfigDatabaseContract.RemoteConfigAmazon.TABLE_NAME_AMAZON)
data class RemoteConfigAmazon(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = RemoteConfigDatabaseContract.RemoteConfigAmazon.COLUMN_AMAZON_CONFIG) val config: JsonObject?,
    @ColumnInfo(name = RemoteConfigDatabaseContract.RemoteConfigAmazon.COLUMN_AMAZON_TIMESTAMP) val timestamp: Long,
)
