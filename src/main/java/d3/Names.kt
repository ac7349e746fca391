/* R8 names of Compose ui-text (package d3) -> the real API. Mapping only; see c1/Names.kt for the rules. */
package d3

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit

typealias n0_2 = TextStyle

/** Constructors that Java cannot call itself (value-class parameters; Java passes their raw values). */
object New {
    /**
     * TextStyle's default-mask constructor as R8 left it: color, fontSize, fontWeight, fontFamily, letterSpacing,
     * textAlign, lineHeight, lineHeightStyle; a set bit of mask (TextStyle's parameter numbering) means "default".
     */
    @JvmStatic @JvmName("n0_2")
    fun n0_2(
        color: Color, fontSize: TextUnit, fontWeight: FontWeight?, fontFamily: FontFamily?, letterSpacing: TextUnit,
        textAlign: TextAlign, lineHeight: TextUnit, lineHeightStyle: LineHeightStyle?, mask: Int,
    ): TextStyle = TextStyle(
        color = if (mask and 1 != 0) Color.Unspecified else color,
        fontSize = if (mask and (1 shl 1) != 0) TextUnit.Unspecified else fontSize,
        fontWeight = if (mask and (1 shl 2) != 0) null else fontWeight,
        fontFamily = if (mask and (1 shl 5) != 0) null else fontFamily,
        letterSpacing = if (mask and (1 shl 7) != 0) TextUnit.Unspecified else letterSpacing,
        textAlign = if (mask and (1 shl 15) != 0) TextAlign.Unspecified else textAlign,
        lineHeight = if (mask and (1 shl 17) != 0) TextUnit.Unspecified else lineHeight,
        lineHeightStyle = if (mask and (1 shl 20) != 0) null else lineHeightStyle,
    )
}
