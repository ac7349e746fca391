package app.ui.button;

import jb.z_2;

/**
 * The options argument is not stored; only changedFlags is kept and passed last to f_2.b.
 */
public final class ToggleContent implements wb.e_2 {
    public final String label;
    public final wb.a_2 style;
    public final s1.p_2 modifier;
    public final boolean checked;
    public final boolean enabled;
    public final int flags;

    public ToggleContent(String label, wb.a_2 style, s1.p_2 modifier, boolean checked, boolean enabled, int options, int changedFlags) {
        this.label = label;
        this.style = style;
        this.modifier = modifier;
        this.checked = checked;
        this.enabled = enabled;
        this.flags = changedFlags;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        c1.p_2 composer = (c1.p_2) arg1;
        ((Integer) arg2).intValue();
        // The first flag word is always y(1) here, whatever flags were given at construction.
        int changedFlags = c1.j_2.y(1);
        f_2.b(this.label, this.style, this.modifier, this.checked, this.enabled, composer, changedFlags, this.flags);
        return z_2.a;
    }

}
