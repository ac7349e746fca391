/*
 * Shared helpers for reading envelope fields: one JSON parser that ignores unknown keys, and a
 * Base64 decoder that turns malformed input into a KeysException with BAD_ENVELOPE.
 */
package app.zennoza.vpn.data.crypto

import security.KeysException
import security.KeysError
import java.util.Base64
import kotlinx.serialization.json.Json

internal abstract class Base64Envelope {
    companion object {
        val json = Json { ignoreUnknownKeys = true }

        /**
         * Whitespace is stripped before decoding, so line-wrapped input still decodes; name only
         * labels the error message.
         */
        fun decodeBase64(s: String, name: String): ByteArray =
            try { Base64.getDecoder().decode(s.filterNot { it.isWhitespace() }) }
            catch (e: IllegalArgumentException) {
                throw KeysException(
                    KeysError.BAD_ENVELOPE,
                    "bad base64 in $name",
                    e,
                )
            }
    }
}
