package app.ui.button;

import jb.z_2;

/**
 * Holds the arguments for a later s9.a_2.d call.
 */
public final class ActionContent implements wb.e_2 {
    public final String title;
    public final s1.p_2 modifier;
    public final String subtitle;
    public final wb.e_2 content;
    public final wb.e_2 footer;
    public final boolean enabled;
    public final boolean visible;
    public final wb.a_2 action;
    public final boolean checked;
    public final int flagsA;
    public final int flagsB;

    public ActionContent(String title, s1.p_2 modifier, String subtitle, wb.e_2 content, wb.e_2 footer, boolean enabled, boolean visible, wb.a_2 action, boolean checked, int flagsA, int flagsB) {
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
        c1.p_2 composer = (c1.p_2) arg1;
        ((Integer) arg2).intValue();
        // flagsA gets the low bit set before y; flagsB is passed unchanged as the last argument.
        int changedFlagsA = c1.j_2.y(this.flagsA | 1);
        s9.a_2.d(this.title, this.modifier, this.subtitle, this.content, this.footer, this.enabled, this.visible, this.action, this.checked, composer, changedFlagsA, this.flagsB);
        return z_2.a;
    }

}
