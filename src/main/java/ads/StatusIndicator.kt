package ads

import c1.*
import s1.a

/**
 * The round connect button (compiled form; moved out of app.vpn.util.AppUtils, whose other members are library
 * facades): ring, glow and power icon drawn by [StatusIndicatorDrawer], a label under the centre.
 */
object StatusIndicator {
    /** Round status indicator with animated ring and a label below the center. */
    @JvmStatic
    fun statusIndicator(
        look: w7.f_2,
        label: String,
        stateDescription: String,
        onClick: p0.m_2,
        modifier: s1.p_2?,
        enabled: Boolean,
        size: Float,
        composer: c1.p_2,
        changed: Int,
    ) {
        val c = composer as c1.m0_2
        c.X(-1579309293)
        // Bits 0x6000 and 0x180000 are forced, so those parameters are treated as always
        // changed.
        val dirty = changed or (if (c.d(look.ordinal)) 4 else 2) or (if (c.f(label)) 32 else 16) or
            (if (c.f(stateDescription)) 256 else 128) or (if (c.h(onClick)) 2048 else 1024) or 0x6000 or
            (if (c.g(enabled)) 131072 else 65536) or 0x180000
        var indicatorSize = size
        val restartModifier: s1.p_2?
        if (c.O(dirty and 1, (0x92493 and dirty) != 599186)) {
            // The incoming size is ignored, and the indicator is always 216.
            indicatorSize = 216f
            var interaction = c.L()
            val empty = c1.o_2.a
            if (interaction === empty) {
                interaction = b0.k_2()
                c.g0(interaction)
            }
            val interactionSource = interaction as b0.k_2
            val pressed = fa.a0_2.n(interactionSource, c, 6)
            val transition = w.d_2.m(c, 0)
            // A full turn every 1400 ms, repeated indefinitely.
            val spin = w.d_2.e(transition, 0.0f, 360.0f, w.d_2.l(w.d_2.p(1400, w.w_2.b, 2), null, 6), "spin", c, 29112, 0)
            // The "breathe" value pulses between 0.55 and 1.0 over 1800 ms, reversing each
            // cycle.
            val breathe = w.d_2.e(
                transition, 0.55f, 1.0f, w.d_2.l(w.d_2.p(1800, null, 6), w.o0_2.Reverse, 4), "breathe", c,
                29112, 0
            )
            val ringTarget = when (look) {
                w7.f_2.IDLE -> c7.a_2.g
                w7.f_2.BUSY -> c7.a_2.p
                w7.f_2.CONNECTED -> c7.a_2.g
                w7.f_2.ERROR -> c7.a_2.s
            }
            // A disabled indicator always uses the disabled colour, whatever the state.
            val ringColor = v.e0_2.a(if (!enabled) c7.a_2.f else ringTarget, null, "ring", c, 384, 10)
            val textColor = if (look == w7.f_2.CONNECTED) c7.a_2.i else c7.a_2.d
            val base = s1.m_2.a
            val sized = d0.a1_2.g(base, indicatorSize)
            // The indicator shrinks to 97% while pressed. The scale modifier is added only
            // when the scale differs from 1.
            val scale = if (pressed.value as Boolean) 0.97f else 1.0f
            val clickableModifier = y.n_2.i(
                w1.g_2.b(
                    if (scale != 1.0f || scale != 1.0f) z1.z_2.o(sized, scale, scale, 0.0f, null, 524284) else sized,
                    j0.e_2.a
                ),
                interactionSource, null, enabled, null, onClick, 24
            )
            // The cached semantics block is rebuilt only when the label or state description
            // changed.
            val labelsChanged = ((dirty and 0x380) == 256) or ((dirty and 0x70) == 32)
            var semanticsBlock = c.L()
            if (labelsChanged || semanticsBlock === empty) {
                semanticsBlock = IndicatorSemantics(label, stateDescription)
                c.g0(semanticsBlock)
            }
            val semanticsModifier = a3.n_2.a(clickableModifier, false, semanticsBlock as (Any?) -> Unit)

            // Box layout node
            val boxPolicy = d0.p_2.d(s1.b_2.g, false)
            val boxHash = c.T.hashCode()
            val boxLocals = c.l()
            val boxModifier = s1.a_2.c(c, semanticsModifier)
            val nodeConstructor = s2.f_2.b
            c.Z()
            // A new node is created on first insertion. Otherwise the existing node is reused.
            if (c.S) {
                c.k(nodeConstructor)
            } else {
                c.j0()
            }
            val setMeasurePolicy = s2.f_2.e
            c1.j_2.x(c, boxPolicy, setMeasurePolicy)
            val setLocals = s2.f_2.d
            c1.j_2.x(c, boxLocals, setLocals)
            val setHash = s2.f_2.f
            c1.j_2.x(c, boxHash, setHash)
            val applyHash = s2.f_2.g
            c1.j_2.t(c, applyHash)
            val setModifier = s2.f_2.c
            c1.j_2.x(c, boxModifier, setModifier)

            val fillModifier = d0.a1_2.b
            // The draw lambda is recreated when the look or any animated value changes, so
            // every frame redraws with current values.
            val drawChanged = ((dirty and 0xe) == 4) or c.f(breathe) or c.f(ringColor) or c.f(spin) or c.e(textColor)
            var onDraw = c.L()
            if (drawChanged || onDraw === empty) {
                onDraw = w7.h_2(look, textColor, breathe, ringColor, spin)
                c.g0(onDraw)
            }
            y.n_2.a(6, c, fillModifier, onDraw as (Any?) -> Unit)

            // Column layout node with the label
            val columnPolicy = d0.v_2.a(d0.h_2.b, s1.b_2.o, c, 48)
            val columnHash = c.T.hashCode()
            val columnLocals = c.l()
            val columnModifier = s1.a_2.c(c, base)
            c.Z()
            if (c.S) {
                c.k(nodeConstructor)
            } else {
                c.j0()
            }
            c1.j_2.x(c, columnPolicy, setMeasurePolicy)
            c1.j_2.x(c, columnLocals, setLocals)
            c1.j_2.x(c, columnHash, setHash)
            c1.j_2.t(c, applyHash)
            c1.j_2.x(c, columnModifier, setModifier)
            // The spacer puts the label 30% of the size below the top, so it sits under the
            // center.
            d0.b_2.b(c, d0.a1_2.b(base, indicatorSize * 0.3f))
            z0.h1_2.b(
                label, null, textColor, packIntToLong(17), h3.k_2.g, null, 0L, o3.k_2(3), 0L, 0, false, 0, 0, null, c,
                (dirty shr 3 and 0xe) or 0x186000, 0, 261034
            )
            // The two closes match the Column node and then the Box node.
            c.p(true)
            c.p(true)
            restartModifier = base
        } else {
            c.R()
            restartModifier = modifier
        }
        val scope = c.r()
        if (scope != null) {
            // On restart, the recomposition lambda reuses the parameters that were actually
            // used.
            scope.d = w7.i_2(look, label, stateDescription, onClick, restartModifier, enabled, indicatorSize, changed)
        }
    }

    /** A font size in sp as the packed TextUnit the compiled code passes (unit type Sp in the high bits). */
    private fun packIntToLong(value: Int): Long =
        0x1_0000_0000L or (java.lang.Float.floatToRawIntBits(value.toFloat()).toLong() and 0xFFFF_FFFFL)
}
