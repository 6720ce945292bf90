package com.dorvador.sdk.mediation.analytics

import java.security.SecureRandom

/**
 * Universally unique, lexicographically sortable identifiers: 48 bits of epoch milliseconds and
 * 80 random bits, written as 26 characters of Crockford base32 (10 for the time, 16 for the
 * randomness).
 */
object ULID {
    private const val ENCODING = "0123456789ABCDEFGHJKMNPQRSTVWXYZ"
    private val random = SecureRandom()

    fun generate(): String {
        val time = System.currentTimeMillis() and 0xFFFFFFFFFFFFL
        val chars = CharArray(26)
        // Time: 48 bits in 10 characters (the first one carries only 3 bits).
        for (i in 9 downTo 0) {
            chars[i] = ENCODING[((time ushr ((9 - i) * 5)) and 0x1F).toInt()]
        }
        // Randomness: 80 bits = 10 bytes, 16 characters of 5 bits each.
        val bytes = ByteArray(10)
        random.nextBytes(bytes)
        var bitBuffer = 0
        var bitCount = 0
        var index = 10
        for (b in bytes) {
            bitBuffer = (bitBuffer shl 8) or (b.toInt() and 0xFF)
            bitCount += 8
            while (bitCount >= 5) {
                bitCount -= 5
                chars[index++] = ENCODING[(bitBuffer ushr bitCount) and 0x1F]
            }
            bitBuffer = bitBuffer and ((1 shl bitCount) - 1)
        }
        return String(chars)
    }
}
