package app.sanitize

/** Masks secrets before a log line is written: bearer tokens, long hex tokens and key material. */
object LogSanitizer {
    private val bearer = Regex("(?i)(bearer\\s+)[A-Za-z0-9._~+/=-]+")
    private val hex = Regex("\\b[0-9a-fA-F]{32,}\\b")
    private val base64 = Regex("[A-Za-z0-9+/]{40,}={0,2}")

    fun sanitize(s: String): String =
        s.replace(bearer, "$1***").replace(hex, "***").replace(base64, "***")
}
