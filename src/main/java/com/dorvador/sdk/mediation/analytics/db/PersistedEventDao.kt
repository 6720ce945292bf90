package com.dorvador.sdk.mediation.analytics.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface PersistedEventDao {
    /**
     * Returns the row id Room assigned.
     */
    @Insert
    suspend fun insert(event: PersistedEvent): Long

    /**
     * Every stored event, oldest first.
     */
    @Query("SELECT * FROM PersistedEvent ORDER BY id")
    suspend fun getAll(): List<PersistedEvent>
}
