/*
 * Builds the encrypted Room database that holds both config tables and exposes their DAOs. Callers
 * reach it through getInstance, which creates it lazily on first use and then returns the same
 * instance.
 */
package com.dorvador.sdk.mediation.remote_config.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.dorvador.sdk.mediation.internal.EncryptionUtils
import net.sqlcipher.database.SupportFactory

@Database(
    entities = [RemoteConfig::class, RemoteConfigAmazon::class],
    version = RemoteConfigDatabaseContract.DB_VERSION,
    exportSchema = true
)
@TypeConverters(JsonTypeConverter::class)
abstract class RemoteConfigDatabase : RoomDatabase() {
    abstract fun remoteConfigDao(): RemoteConfigDao
    abstract fun remoteConfigAmazonDao(): RemoteConfigAmazonDao

    companion object {
        /**
         * Read and written only inside the synchronized getInstance.
         */
        private var db: RemoteConfigDatabase? = null

        /**
         * Get the instance of the database.
         * @param context used to open or create the database.
         */
        @Synchronized
        fun getInstance(context: Context): RemoteConfigDatabase {
            // The builder uses applicationContext so the cached database does not keep the
            // caller's Context. SupportFactory encrypts the file with the passphrase from
            // EncryptionUtils. On a version change without a migration, the tables are dropped and
            // recreated, so cached configs are lost.
            if (db == null) {
                db = Room.databaseBuilder(
                    context.applicationContext,
                    RemoteConfigDatabase::class.java,
                    RemoteConfigDatabaseContract.DB_NAME
                )
                    .openHelperFactory(SupportFactory(EncryptionUtils.getPassphrase(context)))
                    .fallbackToDestructiveMigration()
                    .build()
            }
            return db!!
        }
    }
}
