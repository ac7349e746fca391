package security

/** Why the server's key envelope could not be opened. */
enum class KeysError { BAD_ENVELOPE, UNWRAP_FAILED, BAD_TAG, BAD_PAYLOAD, DEVICE_MISMATCH }

class KeysException(val error: KeysError, message: String, cause: Throwable?) : Exception(message, cause) {
    /**
     * Shows the error code and message; the cause stays available through cause.
     */
    override fun toString(): String = "KeysException($error: $message)"
}
