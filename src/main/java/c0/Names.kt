/* R8 name of foundation's precondition helper (package c0). Mapping only; see c1/Names.kt for the rules. */
package c0

/** a = throwIllegalArgumentException. */
object a_2 {
    /**
     * Returns Nothing, so a caller can use it where any value is expected.
     */
    @JvmStatic fun a(message: String): Nothing = throw IllegalArgumentException(message)
}
