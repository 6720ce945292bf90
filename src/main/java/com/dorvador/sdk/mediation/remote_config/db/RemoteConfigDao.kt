/*
 * Data access for the remote_config table, which insertOrUpdate holds at one row by updating the
 * first existing row in place or inserting when none exists. getConfig and getRefreshTime read
 * that row, and delete empties the table.
 */
package com.dorvador.sdk.mediation.remote_config.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.google.gson.JsonObject

@Dao
interface RemoteConfigDao {
    @Query("SELECT * FROM ${RemoteConfigDatabaseContract.RemoteConfig.TABLE_NAME} LIMIT 1")
    suspend fun getConfig(): RemoteConfig?

    @Query("DELETE FROM ${RemoteConfigDatabaseContract.RemoteConfig.TABLE_NAME}")
    suspend fun delete()

    /**
     * REPLACE overwrites a row with the same primary key; an id of 0 makes Room assign a fresh id
     * instead.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(remoteConfig: RemoteConfig)

    @Query(
        "UPDATE ${RemoteConfigDatabaseContract.RemoteConfig.TABLE_NAME} SET " +
                "${RemoteConfigDatabaseContract.RemoteConfig.COLUMN_CONFIG} = :config, " +
                "${RemoteConfigDatabaseContract.RemoteConfig.COLUMN_REFRESH_TIME} = :refreshTime, " +
                "${RemoteConfigDatabaseContract.RemoteConfig.COLUMN_TIMESTAMP} = :timestamp " +
                "WHERE id = :id"
    )
    suspend fun update(id: Long, config: JsonObject?, refreshTime: Int?, timestamp: Long)

    /**
     * The existing row's id is kept, and config, refreshTime and timestamp are overwritten
     * together, so a null refreshTime clears the stored value.
     */
    @Transaction
    suspend fun insertOrUpdate(remoteConfig: RemoteConfig) {
        val existingConfig = getConfig()
        if (existingConfig == null) {
            insert(remoteConfig)
        } else {
            update(
                existingConfig.id,
                remoteConfig.config,
                remoteConfig.refreshTime,
                remoteConfig.timestamp
            )
        }
    }

    /**
     * Null when the table is empty or the stored refreshTime is null.
     */
    @Query("SELECT ${RemoteConfigDatabaseContract.RemoteConfig.COLUMN_REFRESH_TIME} FROM ${RemoteConfigDatabaseContract.RemoteConfig.TABLE_NAME} LIMIT 1")
    suspend fun getRefreshTime(): Int?
}
