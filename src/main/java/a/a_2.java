package a;

import androidx.compose.foundation.interaction.HoverInteractionKt;
import androidx.compose.foundation.interaction.InteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;

import app.ui.button.InputField;

import kotlin.jvm.functions.Function1;

/** R8 facade (mapping only, see c1/Names.kt): l = collectIsHoveredAsState (R8 dropped its changed flags, always 0),
 * e = the app's text field (app.ui.button.inputField), d = the main screen's background (an app composable). */
public final class a_2 {
    /**
     * Holds static forwarders only and is never instantiated.
     */
    private a_2() {}

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void e(String value, Function1 onValueChange, Modifier modifier, String placeholder, boolean enabled,
                         boolean singleLine, Object keyboardOptions, Object keyboardActions, Object visualTransformation,
                         Composer composer, int changed) {
        InputField.inputField(value, onValueChange, modifier, placeholder, enabled, singleLine, null, null, null, composer, changed);
    }

    public static State<Boolean> l(InteractionSource interactionSource, Composer composer) {
        // Passing 0 marks the argument as not known to be unchanged, so the callee compares the
        // interaction source itself on every call.
        return HoverInteractionKt.collectIsHoveredAsState(interactionSource, composer, 0);
    }

    public static void d(Composer composer, int changed) {
        // The changed bits go through as given, since ScreenBackground takes no parameters besides
        // the composer.
        home.MainScreenKt.ScreenBackground(composer, changed);
    }
}
