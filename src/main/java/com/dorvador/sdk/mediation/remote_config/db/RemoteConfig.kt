/*
 * Room entity for the remote_config table: one cached config with its JSON body, a write timestamp
 * and an optional refresh time.
 */
package com.dorvador.sdk.mediation.remote_config.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.JsonObject

/**
 * The default id of 0 makes Room assign a new row id on insert.
 */
@Entity(tableName = RemoteConfigDatabaseContract.RemoteConfig.TABLE_NAME)
data class RemoteConfig(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = RemoteConfigDatabaseContract.RemoteConfig.COLUMN_CONFIG) val config: JsonObject?,
    @ColumnInfo(name = RemoteConfigDatabaseContract.RemoteConfig.COLUMN_TIMESTAMP) val timestamp: Long,
    @ColumnInfo(name = RemoteConfigDatabaseContract.RemoteConfig.COLUMN_REFRESH_TIME) val refreshTime: Int?
)
