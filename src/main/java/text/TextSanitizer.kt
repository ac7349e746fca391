package text

import app.sanitize.LogSanitizer

/**
 * Makes a free-form error text safe to show and to send: control characters become spaces, key
 * ids (UUIDs) and secrets are masked, whitespace is collapsed.
 */
object TextSanitizer {
    private val uuid = Regex("\\b[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}\\b")
    private val control = Regex("\\p{Cntrl}")
    private val spaces = Regex("\\s+")

    fun sanitize(text: String): String =
        LogSanitizer.sanitize(text.replace(control, " ").replace(uuid, "***")).replace(spaces, " ").trim()
}
