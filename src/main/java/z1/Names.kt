/* R8 names of Compose ui.graphics (package z1) -> the real API. Mapping only; see c1/Names.kt for the rules. */
package z1

import androidx.compose.ui.graphics.Color

/**
 * Color's static members on packed values: c = equals, i = toString, f = Color.Transparent, box = the boxed Color.
 * Kotlin files that use t_2 as the type import `androidx.compose.ui.graphics.Color as t_2` instead.
 */
object t_2 {
    /**
     * Color is a value class over this Long, so comparing packed values is Color equality.
     */
    @JvmStatic fun c(a: Long, b: Long): Boolean = a == b
    @JvmStatic fun i(color: Long): String = Color(color.toULong()).toString()
    /**
     * Transparent's packed bits as a Long, read once when t_2 is initialised.
     */
    @JvmField val f: Long = Color.Transparent.value.toLong()
    @JvmStatic fun box(color: Long): Any = Color(color.toULong())
}
