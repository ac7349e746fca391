package app.ui.button;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import jb.z_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Holds the arguments for a later s9.a_2.d call.
 */
public final class ActionContent implements Function2<Object, Object, Object> {
    public final String title;
    public final Modifier modifier;
    public final String subtitle;
    public final Function2<Object, Object, Object> content;
    public final Function2<Object, Object, Object> footer;
    public final boolean enabled;
    public final boolean visible;
    public final Function0<Object> action;
    public final boolean checked;
    public final int flagsA;
    public final int flagsB;

    public ActionContent(String title, Modifier modifier, String subtitle, Function2<Object, Object, Object> content, Function2<Object, Object, Object> footer, boolean enabled, boolean visible, Function0<Object> action, boolean checked, int flagsA, int flagsB) {
        this.title = title;
        this.modifier = modifier;
        this.subtitle = subtitle;
        this.content = content;
        this.footer = footer;
        this.enabled = enabled;
        this.visible = visible;
        this.action = action;
        this.checked = checked;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        Composer composer = (Composer) arg1;
        ((Integer) arg2).intValue();
        // flagsA gets the low bit set before y; flagsB is passed unchanged as the last argument.
        int changedFlagsA = c1.j_2.y(this.flagsA | 1);
        s9.a_2.d(this.title, this.modifier, this.subtitle, this.content, this.footer, this.enabled, this.visible, this.action, this.checked, composer, changedFlagsA, this.flagsB);
        return z_2.a;
    }

}
