package com.dorvador.sdk.mediation.internal

import android.content.Context

import java.util.Properties

import net.sqlcipher.database.SQLiteDatabase

/**
 * Holds the database key for the process lifetime once it has been read.
 */
internal object EncryptionUtils {
    /**
     * Null until the first successful read; after that, the asset is not opened again.
     */
    private var cachedSecretKey: String? = null

    /**
     * Generates and returns the database passphrase as a byte array
     * by converting the internally retrieved secret key into a character array,
     * and then encoding it to bytes using SQLiteDatabase.getBytes().
     *
     * @param context The Android context, used to access the secret key source (e.g., from assets or properties file)
     * @return ByteArray The database encryption passphrase
     */
    fun getPassphrase(context: Context): ByteArray = SQLiteDatabase.getBytes(getSecretKey(context = context).toCharArray())

    /**
     * Retrieves the secret key used for encrypting/decrypting the database.
     * The key is read from a `secret.sprops` file located in the app's assets directory.
     * Caches the key in memory after the first read to avoid repeated I/O.
     *
     * @param context The Android context to access assets
     * @return String The secret key from the properties file
     * @throws RuntimeException If the file is missing or key not found
     */
    fun getSecretKey(context: Context): String {
        // Return cached key if already loaded
        cachedSecretKey?.let { return it }

        // A missing asset, a read error or an absent SECRET_KEY all surface as RuntimeException
        // with the cause attached. The throw comes before the assignment, so the cache stays null
        // and the next call retries.
        return try {
            // Load properties from the assets directory
            Properties().also { props ->
                context.assets.open("secret.sprops").use { inputStream ->
                    props.load(inputStream)
                    // Retrieve and cache the secret key
                    cachedSecretKey = props.getProperty("SECRET_KEY")
                        ?: throw IllegalStateException("SECRET_KEY not found")
                }
            }

            // Return non-null secret key; safe due to prior validation
            cachedSecretKey!!
        } catch (e: Exception) {
            // Wrap any error in a RuntimeException for consistent handling
            throw RuntimeException("Failed to load secret key: ${e.message}", e)
        }
    }
}
