/*
 * Names and schema version shared by the entities, DAOs and database builder; both tables reuse
 * the same column names.
 */
package com.dorvador.sdk.mediation.remote_config.db

object RemoteConfigDatabaseContract {
    const val DB_NAME = "remoteConfig_db"
    /**
     * Raising this without a migration wipes stored configs, because of the destructive fallback.
     */
    const val DB_VERSION = 7

    object RemoteConfig {
        const val TABLE_NAME = "remote_config"
        const val COLUMN_CONFIG = "config"
        const val COLUMN_TIMESTAMP = "timestamp"
        const val COLUMN_REFRESH_TIME = "refreshTime"
    }

    object RemoteConfigAmazon {
        const val TABLE_NAME_AMAZON = "remote_config_amzpp"
        const val COLUMN_AMAZON_CONFIG = "config"
        const val COLUMN_AMAZON_TIMESTAMP = "timestamp"
    }
}
