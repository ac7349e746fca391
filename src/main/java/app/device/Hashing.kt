/*
 * Hex-encodes a SHA-256 digest as 64 lowercase characters, two per byte.
 */
package app.device

import java.security.MessageDigest

internal object Hashing {
    fun sha256Hex(bytes: ByteArray): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(bytes)
        return buildString {
            for (b in digest) {
                append("%02x".format(b))
            }
        }
    }
}
