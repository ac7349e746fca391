package app.ui.button;

import jb.z_2;

/**
 * Holds the arguments for one f_2.d call so it can be invoked again later with a new composer.
 */
public final class TimedContent implements wb.e_2 {
    public final String title;
    public final wb.a_2 style;
    public final s1.p_2 modifier;
    public final boolean visible;
    public final long duration;
    public final int flagsA;
    public final int flagsB;

    public TimedContent(String title, wb.a_2 style, s1.p_2 modifier, boolean visible, long duration, int flagsA, int flagsB) {
        this.title = title;
        this.style = style;
        this.modifier = modifier;
        this.visible = visible;
        this.duration = duration;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        c1.p_2 composer = (c1.p_2) arg1;
        ((Integer) arg2).intValue();
        // Only flagsA gets the low bit set; flagsB is passed through as is as the last argument.
        int changedFlags = c1.j_2.y(this.flagsA | 1);
        f_2.d(this.title, this.style, this.modifier, this.visible, this.duration, composer, changedFlags, this.flagsB);
        return z_2.a;
    }

}
