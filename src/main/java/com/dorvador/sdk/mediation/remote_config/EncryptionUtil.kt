package com.dorvador.sdk.mediation.remote_config

import android.util.Base64
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.ByteArrayOutputStream
import java.io.UnsupportedEncodingException
import java.nio.charset.StandardCharsets
import java.util.zip.DataFormatException
import java.util.zip.Deflater
import java.util.zip.Inflater

/**
 * Utility object for decrypting and decompressing JSON strings received from the backend.
 */
internal object EncryptionUtil {


    /**
     * Compresses the provided string using the DEFLATE algorithm (zlib format) with the Deflater component.
     *
     * @param input The string to compress.
     * @return The compressed data as a ByteArray.
     */
    private fun compress(input: String): ByteArray {
        val inputBytes = input.toByteArray(StandardCharsets.UTF_8)
        val deflater = Deflater()
        deflater.setInput(inputBytes)
        deflater.finish()

        val outputStream = ByteArrayOutputStream()
        val buffer = ByteArray(1024)

        while (!deflater.finished()) {
            val count = deflater.deflate(buffer)
            outputStream.write(buffer, 0, count)
        }

        deflater.end()
        return outputStream.toByteArray()
    }

    /**
     * Decompress function for large responses.
     * Uses a dynamic buffer size with adaptive scaling based on data size.
     */
    private fun decompress(input: ByteArray): String {
        val inflater = Inflater()
        inflater.setInput(input)
        val outputStream = ByteArrayOutputStream()
        var bufferSize = (input.size / 4).coerceIn(1024, 8192) // Smaller initial buffer size

        while (!inflater.finished()) {
            val buffer = ByteArray(bufferSize)
            val count = inflater.inflate(buffer)
            outputStream.write(buffer, 0, count)

            // Adaptive buffer resizing based on how much the last call inflated
            bufferSize = when {
                count == bufferSize -> (bufferSize * 1.5).toInt()
                count < bufferSize / 2 -> (bufferSize * 0.75).toInt()
                else -> bufferSize
            }.coerceIn(1024, 8192) // Set minimum and maximum bounds for buffer size
        }

        inflater.end()
        return outputStream.toString(StandardCharsets.UTF_8.name())
    }

    /**
     * Decrypts the ByteArray using a simple XOR cipher with the given key.
     *
     * @param data The ByteArray to decrypt.
     * @param key The secret key used for decryption.
     * @return The decrypted data as a ByteArray.
     */
    private fun xorDecrypt(data: ByteArray, key: String): ByteArray {
        return xorEncrypt(data, key)
    }

    /**
     * Encrypts the ByteArray using a simple XOR cipher with the given key.
     *
     * @param data The data to encrypt.
     * @param key The secret key used for encryption.
     * @return The encrypted data as a ByteArray.
     */
    private fun xorEncrypt(data: ByteArray, key: String): ByteArray {
        return data.mapIndexed { index, byte ->
            (byte.toInt() xor key[index % key.length].code).toByte()
        }.toByteArray()
    }

    /**
     * Decrypts and decompresses the provided encoded string to retrieve the original JSON data.
     *
     * @param encodedString The Base64-encoded encrypted and compressed string to decrypt and decompress.
     * @param key The secret key used for decryption.
     * @return A JsonObject representing the decrypted and decompressed JSON data.
     */
    @Throws(UnsupportedEncodingException::class, DataFormatException::class)
    fun decryptAndDecompress(encodedString: String, key: String): JsonObject {
        // Decode the Base64-encoded string into a ByteArray
        val data = Base64.decode(encodedString, Base64.DEFAULT)
        // Decrypt the data using XOR with the given key
        val decryptedData = xorDecrypt(data, key)
        // Decompress the decrypted data to retrieve the original JSON string
        val jsonString = decompress(decryptedData)
        // Return the JSON string as a JsonObject
        return JsonParser.parseString(jsonString).asJsonObject
    }

    /**
     * Encrypts and compresses the provided JSON string to prepare it for secure transmission.
     *
     * @param jsonString The JSON string to encrypt and compress.
     * @param key The secret key used for encryption.
     * @return A Base64-encoded string representing the encrypted and compressed data.
     */
    fun encryptAndCompress(jsonString: String, key: String): String {
        // Compress the JSON string
        val compressedData = compress(jsonString)
        // Encrypt the compressed data using XOR with the given key
        val encryptedData = xorEncrypt(compressedData, key)
        // Encode the encrypted data into a Base64 string
        return Base64.encodeToString(encryptedData, Base64.NO_WRAP)
    }
}
