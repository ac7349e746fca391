package app.ui.button;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Holds the arguments for one ButtonKt.compactButton call so it can be invoked again later with a new composer.
 */
public final class CompactButtonContent implements Function2<Object, Object, Object> {
    public final String text;
    public final Function0<Object> onClick;
    public final Modifier modifier;
    public final boolean enabled;
    public final long textColor;
    public final int changed;
    /**
     * The defaults mask marks which arguments take their default values. Replaying with the same
     * mask keeps those arguments at their defaults.
     */
    public final int defaults;

    public CompactButtonContent(String text, Function0<Object> onClick, Modifier modifier, boolean enabled, long textColor, int changed, int defaults) {
        this.text = text;
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.textColor = textColor;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        // The incoming Int is unboxed but not used. Only the stored flags reach compactButton.
        Composer composer = (Composer) arg1;
        ((Integer) arg2).intValue();
        // Only changed gets the low bit set; defaults is passed through as is as the last argument.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ButtonKt.compactButton(this.text, this.onClick, this.modifier, this.enabled, this.textColor, composer, changedFlags, this.defaults);
        return Unit.INSTANCE;
    }

}
