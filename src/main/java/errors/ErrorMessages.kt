package errors

import model.FailureCode
import text.TextSanitizer

/** Texts of the VPN errors as the service reports them in its status (diagnostics, not UI notices). */
object ErrorMessages {
    private const val MAX_WIRE_LENGTH = 300

    fun messageFor(code: FailureCode): String = when (code) {
        FailureCode.NO_NETWORK -> "no network"
        FailureCode.BAD_KEY -> "no key could be connected"
        FailureCode.PERMISSION_DENIED -> "VPN permission missing"
        FailureCode.VPN_REVOKED -> "VPN revoked by the system"
        FailureCode.OTHER_VPN_ACTIVE -> "another VPN is active"
        FailureCode.ENGINE_DIED -> "proxy core failed"
        FailureCode.SESSION_EXPIRED -> "session time is over"
    }

    /** A failure's text as it may leave the service: secrets masked, at most 300 characters. */
    fun fromFailure(message: String?): String? =
        message?.let { TextSanitizer.sanitize(it).take(MAX_WIRE_LENGTH) }
}
