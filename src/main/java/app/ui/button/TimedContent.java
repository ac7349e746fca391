package app.ui.button;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import jb.z_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Holds the arguments for one f_2.d call so it can be invoked again later with a new composer.
 */
public final class TimedContent implements Function2<Object, Object, Object> {
    public final String title;
    public final Function0<Object> style;
    public final Modifier modifier;
    public final boolean visible;
    public final long duration;
    public final int flagsA;
    public final int flagsB;

    public TimedContent(String title, Function0<Object> style, Modifier modifier, boolean visible, long duration, int flagsA, int flagsB) {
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
        Composer composer = (Composer) arg1;
        ((Integer) arg2).intValue();
        // Only flagsA gets the low bit set; flagsB is passed through as is as the last argument.
        int changedFlags = c1.j_2.y(this.flagsA | 1);
        ButtonKt.compactButton(this.title, this.style, this.modifier, this.visible, this.duration, composer, changedFlags, this.flagsB);
        return z_2.a;
    }

}
