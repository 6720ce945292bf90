/*
 * Provides one process-wide Room database for persisted analytics events, encrypted through
 * SQLCipher's SupportFactory with a passphrase from EncryptionUtils. getInstance builds it on the
 * first call and returns that same instance afterwards, and eventsDao is the way in for reading
 * and writing events.
 */
package com.dorvador.sdk.mediation.analytics.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.dorvador.sdk.mediation.internal.EncryptionUtils
import net.sqlcipher.database.SupportFactory

@Database(
    entities = [PersistedEvent::class],

    version = 1,

    exportSchema = false

)
@TypeConverters(EventTypeConverters::class)
abstract class AnalyticsDatabase : RoomDatabase() {

    abstract fun eventsDao(): PersistedEventDao

    companion object {

        private var db: AnalyticsDatabase? = null

        /**
         * Synchronized on the companion, so concurrent first calls build only one database.
         */
        @Synchronized
        fun getInstance(context: Context): AnalyticsDatabase {
            if (db == null) {
                val encryptionKey = EncryptionUtils.getPassphrase(context)
                db = Room.databaseBuilder(context.applicationContext, AnalyticsDatabase::class.java, "analytics_db")
                    .openHelperFactory(SupportFactory(encryptionKey))
                    .fallbackToDestructiveMigration()
                    .build()
            }
            return db!!
        }
    }
}
