/*
 * Stores a card's title, subtitle, three boolean states, callback and modifier, then on invoke
 * forwards them in constructor order to yb.a_2.b along with the composer cast from the first
 * argument.
 */
package app.ui.button;

import jb.z_2;

public final class CardContent implements wb.e_2 {
    public final String title;
    public final boolean enabled;
    public final wb.c_2 action;
    public final s1.p_2 modifier;
    public final String subtitle;
    public final boolean visible;
    public final boolean checked;

    public CardContent(String title, boolean enabled, wb.c_2 action, s1.p_2 modifier, String subtitle, boolean visible, boolean checked, int changedFlags) {
        this.title = title;
        this.enabled = enabled;
        this.action = action;
        this.modifier = modifier;
        this.subtitle = subtitle;
        this.visible = visible;
        this.checked = checked;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        c1.p_2 composer = (c1.p_2) arg1;
        ((Integer) arg2).intValue();
        int changedFlags = c1.j_2.y(1572865);
        yb.a_2.b(this.title, this.enabled, this.action, this.modifier, this.subtitle, this.visible, this.checked, composer, changedFlags);
        return z_2.a;
    }

}
