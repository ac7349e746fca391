/* R8 names of kotlin.text (package fc) -> the real API. Mapping only; see c1/Names.kt for the rules. */
package fc

/** StringsKt: d0 = isBlank. */
object l {
    @JvmStatic fun d0(text: CharSequence): Boolean = text.isBlank()
}
