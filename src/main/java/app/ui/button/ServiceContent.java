/*
 * Holds four untyped slots, a kind and a flag word so one class can replay one of four composable
 * calls. Two constructors fix the kind at 0 or 2, while the second constructor takes it from its
 * last parameter. invoke switches on the kind, casts the slots back and forwards them with the
 * composer from the first argument.
 */
package app.ui.button;

import androidx.lifecycle.z_2;

import fa.a0_2;

public final class ServiceContent implements wb.e_2 {
    public final Object subject;
    public final Object argument;
    public final Object callback;
    public final Object target;
    public final int kind;
    public final int flags;

    /**
     * Kind 0 puts the wb.a_2 passed as subtitle into callback and the String content into
     * argument, which is where case 0 reads them.
     */
    public ServiceContent(String text, s1.p_2 modifier, wb.a_2 subtitle, String content, int changedFlags) {
        this.kind = 0;
        this.subject = text;
        this.target = modifier;
        this.callback = subtitle;
        this.argument = content;
        this.flags = changedFlags;
    }

    /**
     * With kind 1 the subject must be an m1.f_2. Any kind other than 0, 1 or 2 sends invoke to the
     * default branch, where subject must be a Boolean and content, stored in target, a lifecycle
     * owner.
     */
    public ServiceContent(Object enabled, Object onCheckedChange, Object content, Object icon, int changedFlags, int validityMask) {
        this.kind = validityMask;
        this.subject = enabled;
        this.argument = onCheckedChange;
        this.target = content;
        this.callback = icon;
        this.flags = changedFlags;
    }

    public ServiceContent(g7.c_2 state, app.zennoza.vpn.k_2 handler, wb.a_2 action, wb.e_2 content, int changedFlags, int defaults) {
        this.kind = 2;
        this.subject = state;
        this.argument = handler;
        this.callback = action;
        this.target = content;
        // In kind 2 the flags slot holds the defaults value. Case 2 passes it last, while the
        // first flag word is fixed at 3073.
        this.flags = defaults;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (this.kind) {
            case 0:
                String str = (String) this.subject;
                s1.p_2 modifier = (s1.p_2) this.target;
                wb.a_2 action = (wb.a_2) this.callback;
                String str2 = (String) this.argument;
                c1.p_2 composer1 = (c1.p_2) arg1;
                ((Integer) arg2).intValue();
                a0_2.b(str, modifier, action, str2, composer1, c1.j_2.y(this.flags | 1));
                break;
            case 1:
                m1.f_2 composableLambda = (m1.f_2) this.subject;
                c1.p_2 composer2 = (c1.p_2) arg1;
                ((Integer) arg2).intValue();
                // The lowest bit is OR-ed onto the result of c1.j_2.y here, whereas the other
                // branches set it on the stored flags before the call.
                int changedFlags2 = c1.j_2.y(this.flags) | 1;
                composableLambda.j(this.argument, this.target, this.callback, composer2, changedFlags2);
                break;
            case 2:
                g7.c_2 state = (g7.c_2) this.subject;
                app.zennoza.vpn.k_2 handler = (app.zennoza.vpn.k_2) this.argument;
                wb.a_2 action2 = (wb.a_2) this.callback;
                wb.e_2 function2 = (wb.e_2) this.target;
                c1.p_2 composer3 = (c1.p_2) arg1;
                ((Integer) arg2).intValue();
                x7.a_2.b(state, handler, action2, function2, composer3, c1.j_2.y(3073), this.flags);
                break;
            default:
                Boolean bool = (Boolean) this.subject;
                z_2 lifecycleOwner = (z_2) this.target;
                wb.c_2 callback = (wb.c_2) this.callback;
                c1.p_2 composer4 = (c1.p_2) arg1;
                ((Integer) arg2).intValue();
                int changedFlags4 = c1.j_2.y(this.flags | 1);
                u9.d_2.b(bool, this.argument, lifecycleOwner, callback, composer4, changedFlags4);
                break;
        }
        return jb.z_2.a;
    }

}
