/*
 * Holds a modifier, shape, duration and m1.f_2 value so that invoke can later pass them, with the
 * composer cast from its first argument, to k.a_2.c.
 */
package app.ui.button;

import d0.s0_2;

import jb.z_2;

public final class AnimatedContent implements wb.e_2 {
    public final s1.p_2 modifier;
    public final s0_2 shape;
    public final long duration;
    public final m1.f_2 color;

    public AnimatedContent(s1.p_2 modifier, s0_2 shape, long duration, m1.f_2 action, int changedFlags) {
        this.modifier = modifier;
        this.shape = shape;
        this.duration = duration;
        this.color = action;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        c1.p_2 composer = (c1.p_2) arg1;
        ((Integer) arg2).intValue();
        // The flag value handed on comes from the fixed constant 24577, not from the second
        // argument, whose value is discarded after the type check.
        int changedFlags = c1.j_2.y(24577);
        k.a_2.c(this.modifier, this.shape, this.duration, this.color, composer, changedFlags);
        return z_2.a;
    }

}
