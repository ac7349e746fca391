package app.ui.button;

import jb.z_2;

/**
 * The options argument is dropped; changedFlags is stored and handed to f_2.c as its last
 * argument.
 */
public final class OptionContent implements wb.e_2 {
    public final String label;
    public final wb.a_2 style;
    public final s1.p_2 modifier;
    public final boolean selected;
    public final boolean enabled;
    public final boolean expanded;
    public final int flags;

    public OptionContent(String label, wb.a_2 style, s1.p_2 modifier, boolean selected, boolean enabled, boolean expanded, int options, int changedFlags) {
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
        c1.p_2 composer = (c1.p_2) arg1;
        ((Integer) arg2).intValue();
        // The first flag word is always y(1), not derived from the stored flags.
        int changedFlags = c1.j_2.y(1);


        f_2.c(this.label, this.style, this.modifier, this.selected, this.enabled, this.expanded, composer, changedFlags, this.flags);
        return z_2.a;
    }

}
