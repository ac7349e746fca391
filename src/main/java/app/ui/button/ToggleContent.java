package app.ui.button;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import jb.z_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The options argument is not stored; only changedFlags is kept and passed last to f_2.b.
 */
public final class ToggleContent implements Function2<Object, Object, Object> {
    public final String label;
    public final Function0<Object> style;
    public final Modifier modifier;
    public final boolean checked;
    public final boolean enabled;
    public final int flags;

    public ToggleContent(String label, Function0<Object> style, Modifier modifier, boolean checked, boolean enabled, int options, int changedFlags) {
        this.label = label;
        this.style = style;
        this.modifier = modifier;
        this.checked = checked;
        this.enabled = enabled;
        this.flags = changedFlags;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        Composer composer = (Composer) arg1;
        ((Integer) arg2).intValue();
        // The first flag word is always y(1) here, whatever flags were given at construction.
        int changedFlags = c1.j_2.y(1);
        ButtonKt.textButton(this.label, this.style, this.modifier, this.checked, this.enabled, composer, changedFlags, this.flags);
        return z_2.a;
    }

}
