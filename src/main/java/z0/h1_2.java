package z0;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextAlign;

/** R8 name of material3 TextKt (mapping only, see c1/Names.kt): b = Text, reached through its twin in z0/Twins.kt. */
public final class h1_2 {
    private h1_2() {}

    /**
     * Text as R8 left it (autoSize, fontStyle, textDecoration and onTextLayout were always default and dropped);
     * the changed and default masks are those of the full material3 1.4 parameter list, which the twin has.
     */
    public static void b(String text, Modifier modifier, long color, long fontSize, FontWeight fontWeight,
                         FontFamily fontFamily, long letterSpacing, TextAlign textAlign, long lineHeight, int overflow,
                         boolean softWrap, int maxLines, int minLines, TextStyle style, Composer composer,
                         int changed, int changed1, int defaults) {
        // The four dropped parameters are filled with null, their default values, in their
        // original slots. The masks pass through unchanged because the twin keeps material3 1.4's
        // parameter order.
        Twins.text(text, modifier, color, null, fontSize, null, fontWeight, fontFamily, letterSpacing, null,
                textAlign, lineHeight, overflow, softWrap, maxLines, minLines, null, style, composer,
                changed, changed1, defaults);
    }
}
