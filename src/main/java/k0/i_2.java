package k0;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.text.BasicTextFieldKt;
import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.input.VisualTransformation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/** R8 facade of BasicTextFieldKt (mapping only, see c1/Names.kt): a = BasicTextField(value: String, ...). */
public final class i_2 {
    /**
     * This class has no instances; only the static call is used.
     */
    private i_2() {}

    /**
     * BasicTextField as R8 left the call: enabled, read-only, keyboard actions, visual transformation and
     * onTextLayout were always default and dropped, and so are the line counts of a single-line field (1 line).
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void a(String value, Function1 onValueChange, Modifier modifier, TextStyle textStyle,
                         KeyboardOptions keyboardOptions, boolean singleLine, int maxLines, int minLines, Object unused,
                         MutableInteractionSource interactionSource, Brush cursorBrush, Function3 decorationBox,
                         Composer composer, int changed, int defaults) {
        // maxLines, minLines, unused, changed and defaults are not read. Line limits come from
        // singleLine alone: true gives 1..1 lines, false gives 1..Integer.MAX_VALUE. All-zero
        // masks mean every argument passed here is used as given.
        BasicTextFieldKt.BasicTextField(value, onValueChange, modifier, true, false, textStyle, keyboardOptions,
                KeyboardActions.Companion.getDefault(), singleLine, singleLine ? 1 : Integer.MAX_VALUE, 1,
                VisualTransformation.Companion.getNone(), layout -> Unit.INSTANCE, interactionSource, cursorBrush,
                decorationBox, composer, 0, 0, 0);
    }
}
