package app.ui.button;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import jb.z_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The options argument is dropped; changedFlags is stored and handed to f_2.c as its last
 * argument.
 */
public final class OptionContent implements Function2<Object, Object, Object> {
    public final String label;
    public final Function0<Object> style;
    public final Modifier modifier;
    public final boolean selected;
    public final boolean enabled;
    public final boolean expanded;
    public final int flags;

    public OptionContent(String label, Function0<Object> style, Modifier modifier, boolean selected, boolean enabled, boolean expanded, int options, int changedFlags) {
        this.label = label;
        this.style = style;
        this.modifier = modifier;
        this.selected = selected;
        this.enabled = enabled;
        this.expanded = expanded;
        this.flags = changedFlags;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        Composer composer = (Composer) arg1;
        ((Integer) arg2).intValue();
        // The first flag word is always y(1), not derived from the stored flags.
        int changedFlags = c1.j_2.y(1);


        ButtonKt.outlinedTextButton(this.label, this.style, this.modifier, this.selected, this.enabled, this.expanded, composer, changedFlags, this.flags);
        return z_2.a;
    }

}
