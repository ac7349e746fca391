/*
 * Implements the two-argument e_2 function as several small bodies chosen by kind, which is fixed
 * at construction. Kinds 0, 1, 2, 4 and the default cast the first argument to p_2 and return
 * z_2.a, and of these 0, 4 and the default call into ComposeUtils. Kind 3 casts the second
 * argument to s1_2 and returns g() of its field a.
 */
package app.ui2;

import app.screens.ComposeUtils;
import c1.j_2;
import c1.m0_2;
import c1.p_2;
import jb.z_2;
import wb.e_2;
import y.s1_2;

public final class ComposableEffect implements e_2 {
    public final int kind;

    public ComposableEffect(int i) {
        this.kind = i;
    }

    /**
     * kind comes from the second argument; the first is not stored.
     */
    public ComposableEffect(int i, int i1) {
        this.kind = i1;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (this.kind) {
            case 0: {
                p_2 composer = (p_2) o;
                int changed = (Integer) o1;
                // Only the low two bits count: changed 2 or 6 gives false with i 0, changed 3
                // gives true with i 1.
                boolean shouldRun = (changed & 3) != 2;
                int i = changed & 1;
                m0_2 composerImpl = (m0_2) composer;
                // ComposeUtils.content runs only when O returns true; otherwise R is called in its
                // place.
                if (composerImpl.O(i, shouldRun)) {
                    ComposeUtils.content(composer, 0);
                } else {
                    composerImpl.R();
                }
                return z_2.a;
            }
            case 1: {
                p_2 composer = (p_2) o;
                int changed = (Integer) o1;
                boolean shouldRun = (changed & 3) != 2;
                int i = changed & 1;
                m0_2 composerImpl = (m0_2) composer;
                if (!composerImpl.O(i, shouldRun)) {
                    composerImpl.R();
                }
                return z_2.a;
            }
            case 2: {
                p_2 composer = (p_2) o;
                int changed = (Integer) o1;
                boolean shouldRun = (changed & 3) != 2;
                int i = changed & 1;
                m0_2 composerImpl = (m0_2) composer;
                if (!composerImpl.O(i, shouldRun)) {
                    composerImpl.R();
                }
                return z_2.a;
            }
            case 3: {
                p1.b_2 scope = (p1.b_2) o;
                return ((s1_2) o1).a.g();
            }
            case 4: {
                p_2 composer = (p_2) o;
                ((Integer) o1).getClass();
                ComposeUtils.otherContent(composer, j_2.y(1));
                return z_2.a;
            }
            // Any kind other than 0 to 4 lands here.
            default: {
                p_2 composer = (p_2) o;
                ((Integer) o1).getClass();
                ComposeUtils.content(composer, j_2.y(1));
                return z_2.a;
            }
        }
    }
}
