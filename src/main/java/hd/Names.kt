/* R8 names of kotlin.text (package hd) -> the real API. Mapping only; see c1/Names.kt for the rules. */
package hd

import java.util.Locale

/** CharsKt: K = titlecase(char, locale). */
object d_2 {
    @JvmStatic fun K(char: Char, locale: Locale): String = char.titlecase(locale)
}
