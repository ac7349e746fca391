/*
 * A MainEffect that carries one URL string; equality compares the url.
 */
package ads

data class OpenUrl(
    val url: String,
) : MainEffect
