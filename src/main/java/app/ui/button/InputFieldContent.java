package app.ui.button;

import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.input.VisualTransformation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Holds the arguments for a later a.a_2.e call (the app's text field, InputField.inputField).
 */
public final class InputFieldContent implements Function2<Object, Object, Object> {
    /**
     * These fields hold the arguments unchanged, in call order. The changed flags are the only
     * argument not kept.
     */
    public final String value;
    public final Function1<Object, Object> onValueChange;
    public final Modifier modifier;
    public final String placeholder;
    public final boolean enabled;
    public final boolean singleLine;
    public final KeyboardOptions keyboardOptions;
    public final KeyboardActions keyboardActions;
    public final VisualTransformation visualTransformation;

    /**
     * changedFlags is not stored; invoke always passes updateChangedFlags(1).
     */
    public InputFieldContent(String value, Function1<Object, Object> onValueChange, Modifier modifier, String placeholder, boolean enabled, boolean singleLine, KeyboardOptions keyboardOptions, KeyboardActions keyboardActions, VisualTransformation visualTransformation, int changedFlags) {
        this.value = value;
        this.onValueChange = onValueChange;
        this.modifier = modifier;
        this.placeholder = placeholder;
        this.enabled = enabled;
        this.singleLine = singleLine;
        this.keyboardOptions = keyboardOptions;
        this.keyboardActions = keyboardActions;
        this.visualTransformation = visualTransformation;
    }

    /**
     * The second argument is only unboxed and then dropped. A null there throws a
     * NullPointerException.
     */
    @Override
    public final Object invoke(Object arg1, Object arg2) {
        Composer composer = (Composer) arg1;
        ((Integer) arg2).intValue();
        // Bit 0 forces the call to recompose. Any flags the caller passed in are not forwarded.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        a.a_2.e(this.value, this.onValueChange, this.modifier, this.placeholder, this.enabled, this.singleLine, this.keyboardOptions, this.keyboardActions, this.visualTransformation, composer, changedFlags);
        return Unit.INSTANCE;
    }

}
