package app.ui.button;

import jb.z_2;

import lambdas.r0_2;
import lambdas.s0_2;

/**
 * Holds the arguments for a later a.a_2.e call.
 */
public final class VpnContent implements wb.e_2 {
    public final String title;
    public final app.zennoza.vpn.g_2 vpn;
    public final s1.p_2 modifier;
    public final String subtitle;
    public final boolean enabled;
    public final boolean visible;
    public final s0_2 shape;
    public final r0_2 colors;
    public final a2.d_2 extra;

    /**
     * changedFlags is not stored; invoke always passes y(1).
     */
    public VpnContent(String title, app.zennoza.vpn.g_2 vpnState, s1.p_2 modifier, String subtitle, boolean enabled, boolean visible, s0_2 shape, r0_2 colors, a2.d_2 action, int changedFlags) {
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
        c1.p_2 composer = (c1.p_2) arg1;
        ((Integer) arg2).intValue();
        int changedFlags = c1.j_2.y(1);
        a.a_2.e(this.title, this.vpn, this.modifier, this.subtitle, this.enabled, this.visible, this.shape, this.colors, this.extra, composer, changedFlags);
        return z_2.a;
    }

}
