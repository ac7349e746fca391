/*
 * Bundles the arguments for one of three different composable calls into one object, and the
 * constructor used decides which call it is. Each constructor writes a fixed kind and spreads its
 * values over the shared Object slots. invoke switches on that kind, casts the slots back to the
 * types that constructor stored and forwards them with the composer from its first argument. In
 * every branch the stored flags have bit 1 set before they are passed on.
 */
package app.ui.button;

import jb.z_2;

public final class ContentDispatcher implements wb.e_2 {
    public final Object text;
    public final s1.p_2 modifier;
    public final Object level;
    public final Object tag;
    public final Object action;
    public final boolean enabled;
    public final int flags;
    /**
     * Only the constructors set this, to 0, 1 or 2. It must match the slot layout, because each
     * invoke branch casts the slots to the types its constructor put there.
     */
    public final int kind;

    public ContentDispatcher(String text, s1.p_2 modifier, MessageLevel level, String caption, wb.a_2 action, boolean checked, int flags) {
        this.kind = 0;
        this.text = text;
        this.modifier = modifier;
        this.level = level;
        this.tag = caption;
        this.action = action;
        this.enabled = checked;
        this.flags = flags;
    }


    /**
     * Kind 1 puts primaryAction into tag and secondaryAction into level, so in this layout the
     * field names do not describe these values.
     */
    public ContentDispatcher(String text, boolean checked, z.c_2 primaryAction, s1.p_2 modifier, wb.f_2 secondaryAction, wb.a_2 onDismiss, int flags) {
        this.kind = 1;
        this.text = text;
        this.enabled = checked;
        this.tag = primaryAction;
        this.modifier = modifier;
        this.level = secondaryAction;
        this.action = onDismiss;
        this.flags = flags;
    }


    /**
     * Kind 2 puts the config in text and the two colors in level and action, and invoke's default
     * branch reads this layout.
     */
    public ContentDispatcher(boolean expanded, c3.a_2 config, s1.p_2 modifier, z0.j_2 shape, b2.g_2 containerColor, b2.g_2 contentColor, int flags) {
        this.kind = 2;
        this.enabled = expanded;
        this.text = config;
        this.modifier = modifier;
        this.tag = shape;
        this.level = containerColor;
        this.action = contentColor;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (this.kind) {
            case 0:
                String text = (String) this.text;
                MessageLevel level = (MessageLevel) this.level;
                String tag = (String) this.tag;
                wb.a_2 onAction = (wb.a_2) this.action;
                c1.p_2 composer = (c1.p_2) arg1;
                ((Integer) arg2).intValue();
                // OR-ing with 1 forces the lowest bit on and keeps the rest: stored flags 6 become
                // 7, and 7 stays 7.
                int changedFlags = c1.j_2.y(this.flags | 1);
                hd.l.J(text, this.modifier, level, tag, onAction, this.enabled, composer, changedFlags);
                break;


            case 1:
                String text1 = (String) this.text;
                z.c_2 primaryAction = (z.c_2) this.tag;
                wb.f_2 secondaryAction = (wb.f_2) this.level;
                wb.a_2 onDismiss = (wb.a_2) this.action;
                c1.p_2 composer1 = (c1.p_2) arg1;
                ((Integer) arg2).intValue();
                int changedFlags1 = c1.j_2.y(this.flags | 1);
                z.f_2.c(text1, this.enabled, primaryAction, this.modifier, secondaryAction, onDismiss, composer1, changedFlags1);
                break;
            default:
                c3.a_2 config = (c3.a_2) this.text;
                z0.j_2 shape = (z0.j_2) this.tag;
                b2.g_2 containerColor = (b2.g_2) this.level;
                b2.g_2 contentColor = (b2.g_2) this.action;
                c1.p_2 composer2 = (c1.p_2) arg1;
                ((Integer) arg2).intValue();
                int changedFlags2 = c1.j_2.y(this.flags | 1);
                z0.n_2.b(this.enabled, config, this.modifier, shape, containerColor, contentColor, composer2, changedFlags2);
                break;


        }
        return z_2.a;
    }

}
