/*
 * Adapts one of four composable wrappers to a two-argument call: the kind fixed at construction
 * picks the wrapper, and the stored content is handed to that wrapper together with the composer.
 */
package app.ui.theme;

import c1.j_2;
import c1.m0_2;
import c1.p_2;

import fa.a0_2;

import g0.l;

import jb.z_2;

import m1.f_2;

import wb.e_2;

import app.settings.SettingsUi;

import z0.d0_2;
import z0.l1_2;
import z0.o_2;

/**
 * Composable body whose kind selects which wrapper renders the content.
 */
public final class ContentLambda implements e_2 {
    public final int kind;
    public final f_2 content;

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        // Kind 0 returns whatever ThemedContent yields; kinds 1 and 2 and any other value call
        // a0_2.a, l.c or SettingsUi.c, then return z_2.a.
        switch (kind) {
            case 0: {
                return new ThemedContent(content).invoke(composerArg, changedArg);
            }
            case 1: {
                // The cast throws ClassCastException if the caller passes anything other than a
                // p_2 composer.
                p_2 composer = (p_2) composerArg;
                int updatedFlags = j_2.y(7);
                a0_2.a(content, composer, updatedFlags);
                break;
            }
            case 2:{
                p_2 composer = (p_2) composerArg;
                int updatedFlags = j_2.y(7);
                l.c(content, composer, updatedFlags);
                break;
            }
            default: {
                p_2 composer = (p_2) composerArg;
                int updatedFlags = j_2.y(7);
                SettingsUi.c(content, composer, updatedFlags);
                break;
            }
        }
        return z_2.a;
    }

    /**
     * Defaults kind to 0, which takes the ThemedContent branch.
     */
    public ContentLambda(
            f_2 content
    ) {
        this.kind = 0;
        this.content = content;
    }

    public ContentLambda(
            f_2 content,
            int flags,
            int kind
    ) {
        this.kind = kind;
        this.content = content;
    }
}
