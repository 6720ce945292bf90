/*
 * Data access for the RemoteConfigAmazon table, built around one cached row: insertOrUpdate either
 * inserts a row or overwrites the existing one, getConfig reads it back and delete clears the
 * table.
 */
package com.dorvador.sdk.mediation.remote_config.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.google.gson.JsonObject

@Dao
interface RemoteConfigAmazonDao {
    /**
     * LIMIT 1 yields a single row, or null when the table is empty.
     */
    @Query("SELECT * FROM ${RemoteConfigDatabaseContract.RemoteConfigAmazon.TABLE_NAME_AMAZON} LIMIT 1")
    suspend fun getConfig(): RemoteConfigAmazon?

    @Query("DELETE FROM ${RemoteConfigDatabaseContract.RemoteConfigAmazon.TABLE_NAME_AMAZON}")
    suspend fun delete()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(remoteConfig: RemoteConfigAmazon)

    @Query(
        "UPDATE ${RemoteConfigDatabaseContract.RemoteConfigAmazon.TABLE_NAME_AMAZON} SET " +
                "${RemoteConfigDatabaseContract.RemoteConfigAmazon.COLUMN_AMAZON_CONFIG} = :config, " +
                "${RemoteConfigDatabaseContract.RemoteConfigAmazon.COLUMN_AMAZON_TIMESTAMP} = :timestamp " +
                "WHERE id = :id"
    )
    suspend fun update(id: Long, config: JsonObject?, timestamp: Long)

    /**
     * The read and the write run in one transaction so they see the same state. For example, if a
     * row with id 3 exists, the new config and timestamp go into row 3 and the passed id is
     * ignored.
     */
    @Transaction
    suspend fun insertOrUpdate(remoteConfig: RemoteConfigAmazon) {
        val existingConfig = getConfig()
        if (existingConfig == null) {
            insert(remoteConfig)
        } else {
            update(existingConfig.id, remoteConfig.config, remoteConfig.timestamp)
        }
    }
}
