package app.ui.button;

import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.input.VisualTransformation;

import jb.z_2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Holds the arguments for a later a.a_2.e call.
 */
public final class VpnContent implements Function2<Object, Object, Object> {
    public final String title;
    public final Function1<Object, Object> vpn;
    public final Modifier modifier;
    public final String subtitle;
    public final boolean enabled;
    public final boolean visible;
    public final KeyboardOptions shape;
    public final KeyboardActions colors;
    public final VisualTransformation extra;

    /**
     * changedFlags is not stored; invoke always passes y(1).
     */
    public VpnContent(String title, Function1<Object, Object> vpnState, Modifier modifier, String subtitle, boolean enabled, boolean visible, KeyboardOptions shape, KeyboardActions colors, VisualTransformation action, int changedFlags) {
        this.title = title;
        this.vpn = vpnState;
        this.modifier = modifier;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.visible = visible;
        this.shape = shape;
        this.colors = colors;
        this.extra = action;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        Composer composer = (Composer) arg1;
        ((Integer) arg2).intValue();
        int changedFlags = c1.j_2.y(1);
        a.a_2.e(this.title, this.vpn, this.modifier, this.subtitle, this.enabled, this.visible, this.shape, this.colors, this.extra, composer, changedFlags);
        return z_2.a;
    }

}
