/*
 * Room row for one analytics Event and its timestamp, where an id left at 0 is generated on
 * insert.
 */
package com.dorvador.sdk.mediation.analytics.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.dorvador.sdk.mediation.analytics.Event

@Entity
data class PersistedEvent(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val log: Event,
    val timestamp: Long
)
