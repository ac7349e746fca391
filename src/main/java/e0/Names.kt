/* R8 name of foundation-layout's precondition helper (package e0). Mapping only; see c1/Names.kt for the rules. */
package e0

/** a = throwIllegalArgumentException. */
object a_2 {
    @JvmStatic fun a(message: String): Nothing = throw IllegalArgumentException(message)
}
