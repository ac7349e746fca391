package app.ui.button;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The changed argument is dropped; defaults is stored and handed to ButtonKt.outlinedTextButton as its last
 * argument.
 */
public final class OutlinedTextButtonContent implements Function2<Object, Object, Object> {
    public final String text;
    public final Function0<Object> onClick;
    public final Modifier modifier;
    public final boolean enabled;
    public final boolean loading;
    public final boolean expanded;
    public final int defaults;

    /**
     * changed is accepted so that the signature matches the call site, but it has no field.
     */
    public OutlinedTextButtonContent(String text, Function0<Object> onClick, Modifier modifier, boolean enabled, boolean loading, boolean expanded, int changed, int defaults) {
        this.text = text;
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.loading = loading;
        this.expanded = expanded;
        this.defaults = defaults;
    }

    /**
     * The second argument is only unboxed. A null throws before the button is called.
     */
    @Override
    public final Object invoke(Object arg1, Object arg2) {
        Composer composer = (Composer) arg1;
        ((Integer) arg2).intValue();
        // The first flag word is always updateChangedFlags(1), not derived from the stored flags.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);


        // Arguments go in constructor order, with composer and changedFlags placed before
        // defaults.
        ButtonKt.outlinedTextButton(this.text, this.onClick, this.modifier, this.enabled, this.loading, this.expanded, composer, changedFlags, this.defaults);
        return Unit.INSTANCE;
    }

}
