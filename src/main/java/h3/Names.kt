/* R8 names of Compose ui-text font (package h3) -> the real API. Mapping only; see c1/Names.kt for the rules. */
package h3

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

/** FontWeight.Companion: e = Normal, f = Medium, g = SemiBold. */
object k_2 {
    @JvmField val e: FontWeight = FontWeight.Normal
    @JvmField val f: FontWeight = FontWeight.Medium
    @JvmField val g: FontWeight = FontWeight.SemiBold
}

/** FontFamily.Companion: b = Default. */
object p_2 {
    @JvmField val b: FontFamily = FontFamily.Default
}
