/* R8 names of Compose ui-text style (package o3) -> the real API. Mapping only; see c1/Names.kt for the rules. */
package o3

import androidx.compose.ui.text.style.LineHeightStyle

/** LineHeightStyle.Alignment.Companion: b = Center. */
object f_2 {
    /**
     * Stored as Any so that Java can hold the value-class Alignment. New.i_2 casts it back and
     * ignores mode.
     */
    @JvmField val b: Any = LineHeightStyle.Alignment.Center
}

/** Constructors that Java cannot call itself (value-class parameters; Java passes their raw values). */
object New {
    /** LineHeightStyle(trim, alignment, mode); Compose 1.7 has no mode (0 = Fixed, its only behaviour). */
    @JvmStatic @JvmName("i_2")
    fun i_2(trim: LineHeightStyle.Trim, alignment: Any, mode: Int): LineHeightStyle =
        LineHeightStyle(alignment as LineHeightStyle.Alignment, trim)
}
