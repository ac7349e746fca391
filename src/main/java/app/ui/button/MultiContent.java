/*
 * Packs three Object slots, an int and a kind code so one class can replay any of fourteen
 * different composable calls. Three constructors fix the kind at 0, 2 or 12, and two take it from
 * the caller. invoke switches on the kind, casts subject, target and content back to the types
 * that branch expects, and forwards them with the composer from the first argument. The casts
 * depend only on the kind, so a kind supplied by the caller must match what was stored, or invoke
 * throws ClassCastException.
 */
package app.ui.button;

import androidx.lifecycle.z_2;

import c1.b2_2;

import g0.p0_2;

import lambdas.w1_2;

import app.lambdas.r0_2;

public final class MultiContent implements wb.e_2 {
    /**
     * The slots are untyped because their meaning changes with the kind: subject is a String in
     * kind 0 but an f0.j_2 item state in kind 2.
     */
    public final Object subject;
    public final Object target;
    /**
     * This is usually a flag word, but in kind 2 it holds the item index. Kinds 0 and 12 pass it
     * as a separate last argument rather than through c1.j_2.y.
     */
    public final int flags;
    public final Object content;
    public final int kind;

    public MultiContent(f0.j_2 itemState, Object key, int index, Object itemContent, int changedFlags) {
        this.kind = 2;
        this.subject = itemState;
        this.target = key;
        // In this variant the int slot carries the item index.
        this.flags = index;
        this.content = itemContent;
    }

    /**
     * The kind comes from the last parameter, so this constructor can serve any branch whose three
     * slots map directly to subject, target and content.
     */
    public MultiContent(Object painter, Object contentDescription, Object action, int flagsA, int flagsB) {
        this.kind = flagsB;
        this.subject = painter;
        this.target = contentDescription;
        this.content = action;
        this.flags = flagsA;
    }

    /**
     * Kind 0 puts the text in subject, the modifier in target and the nested content in content,
     * which matches the casts in case 0.
     */
    public MultiContent(String text, s1.p_2 modifier, wb.e_2 content, int changedFlags, int flags) {
        this.kind = 0;
        this.subject = text;
        this.target = modifier;
        this.content = content;
        this.flags = flags;
    }

    /**
     * The modifier goes into target and the status into subject, the reverse of parameter order;
     * cases 1 and 8 read this layout.
     */
    public MultiContent(s1.p_2 modifier, Object status, m1.f_2 style, int flags, int kind) {
        this.kind = kind;
        this.target = modifier;
        this.subject = status;
        this.content = style;
        this.flags = flags;
    }

    /**
     * Stores values the same way as the previous constructor but fixes the kind, so case 12 reads
     * the modifier from target and the state from subject.
     */
    public MultiContent(s1.p_2 modifier, z.c_2 state, wb.c_2 callback, int changedFlags, int flags) {
        this.kind = 12;
        this.target = modifier;
        this.subject = state;
        this.content = callback;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (this.kind) {
            case 0:
                String str = (String) this.subject;
                s1.p_2 modifier = (s1.p_2) this.target;
                wb.e_2 function2 = (wb.e_2) this.content;
                c1.p_2 composer1 = (c1.p_2) arg1;
                ((Integer) arg2).intValue();
                // Here the flag word given to c1.j_2.y is the constant 1, and the stored flags
                // follow as a separate argument.
                u9.d_2.d(str, modifier, function2, composer1, c1.j_2.y(1), this.flags);
                break;
            case 1:
                s1.p_2 modifier1 = (s1.p_2) this.target;
                s1.c_2 alignment = (s1.c_2) this.subject;
                m1.f_2 boxContent = (m1.f_2) this.content;
                c1.p_2 composer2 = (c1.p_2) arg1;
                ((Integer) arg2).intValue();
                // Most branches force the lowest bit on before the call, so stored flags of 8 go
                // in as 9.
                d0.b_2.a(modifier1, alignment, boxContent, composer2, c1.j_2.y(this.flags | 1));
                break;
            case 2:
                f0.j_2 itemState = (f0.j_2) this.subject;
                c1.p_2 composer3 = (c1.p_2) arg1;
                ((Integer) arg2).intValue();
                int changedFlags3 = c1.j_2.y(1);
                // this.flags is passed unchanged because in kind 2 it holds the item index, not a
                // flag word.
                g0.l.d(itemState, this.target, this.flags, this.content, composer3, changedFlags3);
                break;
            case 3:
                p0_2 itemProvider = (p0_2) this.subject;
                m1.f_2 itemContent = (m1.f_2) this.content;
                c1.p_2 composer4 = (c1.p_2) arg1;
                ((Integer) arg2).intValue();
                int changedFlags4 = c1.j_2.y(this.flags | 1);
                itemProvider.e(this.target, itemContent, composer4, changedFlags4);
                break;
            case 4:
                w1_2 stateHolder = (w1_2) this.subject;
                Object[] array = (Object[]) this.target;
                wb.c_2 callback = (wb.c_2) this.content;
                c1.p_2 composer5 = (c1.p_2) arg1;
                ((Integer) arg2).intValue();
                stateHolder.b(array, callback, composer5, c1.j_2.y(this.flags | 1));
                break;
            case 5:
                m1.f_2 composableLambda = (m1.f_2) this.subject;
                c1.p_2 composer6 = (c1.p_2) arg1;
                ((Integer) arg2).intValue();
                // Unlike the other branches, this one sets the lowest bit on the result of
                // c1.j_2.y rather than on the stored flags before the call.
                composableLambda.i(this.target, this.content, composer6, c1.j_2.y(this.flags) | 1);
                break;
            case 6:
                n0.g_2 source = (n0.g_2) this.subject;
                r0.e_2 scope = (r0.e_2) this.target;
                wb.a_2 action = (wb.a_2) this.content;
                c1.p_2 composer7 = (c1.p_2) arg1;
                ((Integer) arg2).intValue();
                p0.n_2.c(source, scope, action, composer7, c1.j_2.y(this.flags | 1));
                break;
            case 7:
                p1.e_2 owner = (p1.e_2) this.subject;
                m1.f_2 ownerContent = (m1.f_2) this.content;
                c1.p_2 composer8 = (c1.p_2) arg1;
                ((Integer) arg2).intValue();
                int changedFlags8 = c1.j_2.y(this.flags | 1);
                owner.e(this.target, ownerContent, composer8, changedFlags8);
                break;
            case 8:
                s1.p_2 modifier2 = (s1.p_2) this.target;
                b2_2 providedValue = (b2_2) this.subject;
                m1.f_2 providedContent = (m1.f_2) this.content;
                c1.p_2 composer9 = (c1.p_2) arg1;
                ((Integer) arg2).intValue();
                yb.a_2.c(modifier2, providedValue, providedContent, composer9, c1.j_2.y(this.flags | 1));
                break;
            case 9:
                v0.o_2 holder = (v0.o_2) this.subject;
                s1.c_2 holderAlignment = (s1.c_2) this.target;
                m1.f_2 holderContent = (m1.f_2) this.content;
                c1.p_2 composer10 = (c1.p_2) arg1;
                ((Integer) arg2).intValue();
                od.b_2.b(holder, holderAlignment, holderContent, composer10, c1.j_2.y(this.flags | 1));
                break;
            case 10:
                e2.b_2 image = (e2.b_2) this.subject;
                s1.p_2 modifier3 = (s1.p_2) this.target;
                r0_2 imageScale = (r0_2) this.content;
                c1.p_2 composer11 = (c1.p_2) arg1;
                ((Integer) arg2).intValue();
                y.n_2.b(image, modifier3, imageScale, composer11, c1.j_2.y(this.flags | 1));
                break;
            case 11:
                z_2 lifecycleOwner = (z_2) this.subject;
                y4.d_2 entry = (y4.d_2) this.target;
                wb.c_2 callback2 = (wb.c_2) this.content;
                c1.p_2 composer12 = (c1.p_2) arg1;
                ((Integer) arg2).intValue();
                u9.d_2.c(lifecycleOwner, entry, callback2, composer12, c1.j_2.y(this.flags | 1));
                break;
            case 12:
                s1.p_2 modifier4 = (s1.p_2) this.target;
                z.c_2 state = (z.c_2) this.subject;
                wb.c_2 callback1 = (wb.c_2) this.content;
                c1.p_2 composer13 = (c1.p_2) arg1;
                ((Integer) arg2).intValue();
                // Follows the same pattern as case 0: the constant 1 is the first flag word, and
                // the stored flags come afterwards.
                z.f_2.b(modifier4, state, callback1, composer13, c1.j_2.y(1), this.flags);
                break;
            // Any kind outside 0 to 12 lands here, so a caller-chosen kind of 13 or more must have
            // stored a z.c_2, a modifier and an m1.f_2.
            default:
                z.c_2 scopeState = (z.c_2) this.subject;
                s1.p_2 modifier5 = (s1.p_2) this.target;
                m1.f_2 stateContent = (m1.f_2) this.content;
                c1.p_2 composer14 = (c1.p_2) arg1;
                ((Integer) arg2).intValue();
                z.f_2.a(scopeState, modifier5, stateContent, composer14, c1.j_2.y(this.flags | 1));
                break;
        }
        return jb.z_2.a;
    }

}
