/*
 * Compares locales by their BCP 47 language tag, so wrappers with equal tags are equal and hash
 * alike; toString returns that tag.
 */
package app.locale

internal class LocaleWrapper(
    val locale: java.util.Locale,
) {
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is LocaleWrapper) return false
        if (this === other) return true
        return locale.toLanguageTag() == other.locale.toLanguageTag()
    }

    override fun hashCode(): Int =
        locale.toLanguageTag().hashCode()

    override fun toString(): String =
        locale.toLanguageTag()
}
