package app.ping

/**
 * Identifies a key by keyId. The URI is kept private because it carries connection details.
 */
data class PingTarget(val keyId: Long, val vlessUri: String) {
    // The URI is left out so it never ends up in logs.
    override fun toString(): String = "PingTarget(keyId=$keyId)"
}
