/*
 * Keeps the thirteen arguments for od.b_2.c and replays them on invoke, adding the composer from
 * the first argument. The three flag words are handled in different ways before they are passed
 * on.
 */
package app.ui.button;

import jb.z_2;

public final class DetailedContent implements wb.e_2 {
    public final wb.a_2 primaryAction;
    public final String title;
    public final String subtitle;
    public final wb.a_2 secondaryAction;
    public final s1.p_2 modifier;
    public final String icon;
    public final String caption;
    public final wb.a_2 dismissAction;
    public final boolean visible;
    public final wb.f_2 content;
    public final int flagsA;
    public final int flagsB;
    public final int flagsC;

    public DetailedContent(wb.a_2 primaryAction, String title, String subtitle, wb.a_2 secondaryAction, s1.p_2 modifier, String icon, String caption, wb.a_2 dismissAction, boolean visible, wb.f_2 content, int flagsA, int flagsB, int flagsC) {
        this.primaryAction = primaryAction;
        this.title = title;
        this.subtitle = subtitle;
        this.secondaryAction = secondaryAction;
        this.modifier = modifier;
        this.icon = icon;
        this.caption = caption;
        this.dismissAction = dismissAction;
        this.visible = visible;
        this.content = content;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
        this.flagsC = flagsC;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        c1.p_2 composer = (c1.p_2) arg1;
        ((Integer) arg2).intValue();
        // Only the first flag word has its lowest bit forced on before the call, and flagsB goes
        // in as stored: flagsA 4 goes in as 5, while flagsB 4 goes in as 4.
        int changedFlagsA = c1.j_2.y(this.flagsA | 1);
        int changedFlagsB = c1.j_2.y(this.flagsB);
        // flagsC skips c1.j_2.y entirely and reaches od.b_2.c unchanged as the last argument.
        od.b_2.c(this.primaryAction, this.title, this.subtitle, this.secondaryAction, this.modifier, this.icon, this.caption, this.dismissAction, this.visible, this.content, composer, changedFlagsA, changedFlagsB, this.flagsC);
        return z_2.a;
    }

}
