package app.ui.button;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Holds the arguments for a later s9.a_2.d call (the list row of the settings cards).
 */
public final class ListRowContent implements Function2<Object, Object, Object> {
    public final String title;
    public final Modifier modifier;
    public final String subtitle;
    public final Function2<Object, Object, Object> leading;
    public final Function2<Object, Object, Object> trailing;
    public final boolean enabled;
    public final boolean flag7;
    public final Function0<Object> onClick;
    public final boolean flag9;
    /**
     * These are the flags given at construction. They are forwarded to each call with bit 0 added.
     */
    public final int changed;
    public final int defaults;

    public ListRowContent(String title, Modifier modifier, String subtitle, Function2<Object, Object, Object> leading, Function2<Object, Object, Object> trailing, boolean enabled, boolean flag7, Function0<Object> onClick, boolean flag9, int changed, int defaults) {
        this.title = title;
        this.modifier = modifier;
        this.subtitle = subtitle;
        this.leading = leading;
        this.trailing = trailing;
        this.enabled = enabled;
        this.flag7 = flag7;
        this.onClick = onClick;
        this.flag9 = flag9;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * The second argument is unboxed and ignored. A null there throws a NullPointerException.
     */
    @Override
    public final Object invoke(Object arg1, Object arg2) {
        Composer composer = (Composer) arg1;
        ((Integer) arg2).intValue();
        // changed gets the low bit set before y; defaults is passed unchanged as the last argument.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // Arguments go in constructor order, with the composer and flags inserted just before
        // defaults.
        s9.a_2.d(this.title, this.modifier, this.subtitle, this.leading, this.trailing, this.enabled, this.flag7, this.onClick, this.flag9, composer, changedFlags, this.defaults);
        return Unit.INSTANCE;
    }

}
