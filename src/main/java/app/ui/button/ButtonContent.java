package app.ui.button;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Holds the arguments for one ButtonKt.drawButton call so it can be invoked again later with a new composer.
 */
public final class ButtonContent implements Function2<Object, Object, Object> {
    /**
     * All arguments are final, so each replay passes exactly the values of the original call.
     */
    public final String text;
    public final Function0<Object> onClick;
    public final Modifier modifier;
    public final boolean enabled;
    public final boolean loading;
    public final long containerColor;
    public final long activeContainerColor;
    public final long borderColor;
    public final long activeBorderColor;
    public final long contentColor;
    public final int changed;

    public ButtonContent(String text, Function0<Object> onClick, Modifier modifier, boolean enabled, boolean loading,
                         long containerColor, long activeContainerColor, long borderColor, long activeBorderColor,
                         long contentColor, int changed) {
        this.text = text;
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.loading = loading;
        this.containerColor = containerColor;
        this.activeContainerColor = activeContainerColor;
        this.borderColor = borderColor;
        this.activeBorderColor = activeBorderColor;
        this.contentColor = contentColor;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        Composer composer = (Composer) arg1;
        // Bit 0 forces drawButton to run even when its arguments look unchanged.
        // updateChangedFlags rewrites the stored flags for use in a later composition.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ButtonKt.drawButton(this.text, this.onClick, this.modifier, this.enabled, this.loading, this.containerColor,
                this.activeContainerColor, this.borderColor, this.activeBorderColor, this.contentColor, composer,
                changedFlags);
        return Unit.INSTANCE;
    }
}
