/*
 * Builds the body of a titled card from up to five parts: the title, an optional subtitle, an
 * optional icon, the caption tied to the primary action and an optional secondary label. invoke
 * tests the incoming int with composer.O, and when that returns false it only calls composer.R().
 * Otherwise it chains the modifiers, sets up the row node, emits each later part inside its own W
 * and p(false) group, and closes with p(true).
 */
package app.ui.button;

import c1.m0_2;
import c1.y1_2;

import d0.a1_2;
import d0.t_2;
import d0.v_2;
import d0.x_2;
import d0.y_2;

import d3.n0_2;

import app.delegates.a0_2;

import z0.h1_2;
import z0.l1_2;
import z0.m1_2;
import z0.x0;
import z0.z0_2;

import z1.z_2;

public final class TitledContent implements wb.e_2 {
    public final String title;
    public final String subtitle;
    public final wb.f_2 icon;
    public final String caption;
    public final wb.a_2 primaryAction;
    public final String secondaryLabel;
    public final wb.a_2 secondaryAction;
    public final wb.a_2 dismissAction;

    public TitledContent(String title, String subtitle,
                         wb.f_2 icon, String caption, wb.a_2 primaryAction,
                         String secondaryLabel, wb.a_2 secondaryAction,
                         wb.a_2 dismissAction) {
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
        this.caption = caption;
        this.primaryAction = primaryAction;
        this.secondaryLabel = secondaryLabel;
        this.secondaryAction = secondaryAction;
        this.dismissAction = dismissAction;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        m0_2 composer = (m0_2) arg1;
        int intValue = ((Integer) arg2).intValue();
        // The second argument is true unless the low two bits equal 2, so an int of 2 or 6 gives
        // false and 3 gives true. The first argument keeps only bit 0.
        if (composer.O(intValue & 1, (intValue & 3) != 2)) {

            s1.p_2 headerRowModifier = a1_2.k(c7.c_2.a).d(a1_2.a);
            s1.p_2 metaModifier = w1.g_2.b(headerRowModifier, ((x0) composer.j(z0_2.a)).e);
            s1.p_2 shellModifier = y.n_2.g(y.n_2.f(metaModifier, c7.a_2.b, z_2.b),
                    c7.c_2.m, c7.a_2.c, ((x0) composer.j(z0_2.a)).e);
            s1.p_2 containerModifier = d0.b_2.i(shellModifier, c7.c_2.i);
            t_2 arrangement = d0.h_2.a;
            x_2 row = v_2.a(d0.h_2.g(c7.c_2.f), s1.b_2.n, composer, 6);
            // Long.hashCode folds the 64-bit value into an int by XOR-ing its high and low halves.
            int keyHash = Long.hashCode(composer.T);
            y1_2 localMap = composer.l();
            s1.p_2 cardModifier = s1.a_2.c(composer, containerModifier);
            s2.g_2.C1.getClass();
            a0_2 factory = s2.f_2.b;
            composer.Z();
            if (composer.S) composer.k(factory);
            else composer.j0();

            // The row, the local map, the hash of composer.T and the card modifier are each
            // written against their own s2.f_2 key. t is called with key g between the hash write
            // and the modifier write.
            c1.j_2.x(composer, row, s2.f_2.e);
            c1.j_2.x(composer, localMap, s2.f_2.d);
            c1.j_2.x(composer, keyHash, s2.f_2.f);
            c1.j_2.t(composer, s2.f_2.g);
            c1.j_2.x(composer, cardModifier, s2.f_2.c);

            n0_2 majorTitleStyle = ((l1_2) composer.j(m1_2.a)).f;

            h1_2.b(this.title, null, c7.a_2.d, 0L, null, null,
                    0L, null, 0L, 0, false, 0, 0, majorTitleStyle, composer,
                    384, 0, 131066);

            String smallTitle = this.subtitle;
            if (smallTitle != null) {
                // Each optional part opens a group with a branch-specific key in both branches,
                // and the single p(false) after the if closes it, so the W and p calls stay
                // balanced whichever branch runs.
                composer.W(-2120206241);
                n0_2 subtitleStyle = ((l1_2) composer.j(m1_2.a)).j;
                h1_2.b(smallTitle, null, c7.a_2.e, 0L, null, null,
                        0L, null, 0L, 0, false, 0, 0, subtitleStyle, composer,
                        384, 0, 131066);
            } else {
                composer.W(-2122964900);
            }
            composer.p(false);

            wb.f_2 iconContent = this.icon;
            if (iconContent == null) {
                composer.W(-2120019281);
            } else {
                composer.W(762896274);
                iconContent.invoke(y_2.a, composer, 6);
            }
            composer.p(false);

            // The caption group opens unconditionally, so the caption and primary action reach
            // f_2.b even when the caption is null.
            composer.W(-2119878044);
            f_2.b(this.caption, this.primaryAction, null, false, false, composer,
                    0, 124);
            composer.p(false);

            String label = this.secondaryLabel;

            if (label != null) {
                composer.W(-2119750541);

                wb.a_2 action = this.secondaryAction;
                // Without its own action the secondary button falls back to the dismiss action.
                f_2.c(label, action == null ? this.dismissAction : action, null, false, false, false, composer,0, 124);
            } else {
                // This else key repeats the one used when the subtitle is null.
                composer.W(-2122964900);
            }
            composer.p(false);

            // p(true) closes the structure begun at Z, after all four W groups have been closed.
            composer.p(true);
        } else {
            composer.R();
        }
        return jb.z_2.a;
    }
}
