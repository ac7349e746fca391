@file:OptIn(InternalComposeApi::class)

package ads

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.materialize
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.font.FontWeight
import c1.O
import c1.d

/**
 * The round connect button (compiled form; moved out of app.vpn.util.AppUtils, whose other members are library
 * facades): ring, glow and power icon drawn by [StatusIndicatorDrawer], a label under the centre.
 */
object StatusIndicator {
    /** Round status indicator with animated ring and a label below the center. */
    @JvmStatic
    fun statusIndicator(
        look: ConnectionIndicator,
        label: String,
        stateDescription: String,
        onClick: () -> Unit,
        modifier: Modifier?,
        enabled: Boolean,
        size: Float,
        composer: Composer,
        changed: Int,
    ) {
        // The group key must stay unique to this function. In dirty, each parameter has three bits
        // after bit 0 (look 1–3, label 4–6, stateDescription 7–9, onClick 10–12, enabled 16–18),
        // where 2 means same and 4 means different in the slot's units.
        composer.startRestartGroup(-1579309293)
        // Bits 0x6000 and 0x180000 are forced, so those parameters are treated as always
        // changed.
        val dirty = changed or (if (composer.changed(look.ordinal)) 4 else 2) or (if (composer.changed(label)) 32 else 16) or
            (if (composer.changed(stateDescription)) 256 else 128) or (if (composer.changedInstance(onClick)) 2048 else 1024) or 0x6000 or
            (if (composer.changed(enabled)) 131072 else 65536) or 0x180000
        // A skipped pass keeps the caller's size, and that is what the restart lambda receives.
        var indicatorSize = size
        // The masked check is false only when bit 0 is clear and every parameter's lowest slot bit
        // is set (0x92493 masked to 0x92492), that is, all seven are known unchanged or static.
        val restartModifier: Modifier?
        if (composer.O(dirty and 1, (0x92493 and dirty) != 599186)) {
            // The incoming size is ignored, and the indicator is always 216.
            indicatorSize = 216f
            // Remembered slots are read in a fixed order: interaction source, semantics block,
            // draw lambda. Reordering them or reading one conditionally mixes up the slots.
            var interaction = composer.rememberedValue()
            val empty = Composer.Empty
            if (interaction === empty) {
                interaction = MutableInteractionSource()
                composer.updateRememberedValue(interaction)
            }
            val interactionSource = interaction as MutableInteractionSource
            val pressed = fa.a0_2.n(interactionSource, composer, 6)
            val transition = w.d_2.m(composer, 0)
            // A full turn every 1400 ms, repeated indefinitely.
            val spin = w.d_2.e(transition, 0.0f, 360.0f, infiniteRepeatable(tween(1400, easing = LinearEasing)), "spin", composer, 29112, 0)
            // The "breathe" value pulses between 0.55 and 1.0 over 1800 ms, reversing each
            // cycle.
            val breathe = w.d_2.e(
                transition, 0.55f, 1.0f, infiniteRepeatable(tween(1800), RepeatMode.Reverse), "breathe", composer,
                29112, 0
            )
            // IDLE and CONNECTED share a ring colour. Only BUSY and ERROR differ.
            val ringTarget = when (look) {
                ConnectionIndicator.IDLE -> c7.a_2.g
                ConnectionIndicator.BUSY -> c7.a_2.p
                ConnectionIndicator.CONNECTED -> c7.a_2.g
                ConnectionIndicator.ERROR -> c7.a_2.s
            }
            // A disabled indicator always uses the disabled colour, whatever the state.
            val ringColor = v.e0_2.a(if (!enabled) c7.a_2.f else ringTarget, null, "ring", composer, 384, 10)
            // Only CONNECTED changes the label colour.
            val textColor = if (look == ConnectionIndicator.CONNECTED) c7.a_2.i else c7.a_2.d
            val base = Modifier
            val sized = base.size(indicatorSize.dp)
            // The indicator shrinks to 97% while pressed. The scale modifier is added only
            // when the scale differs from 1.
            val scale = if (pressed.value as Boolean) 0.97f else 1.0f
            val clickableModifier = y.n_2.i(
                (if (scale != 1.0f || scale != 1.0f) sized.graphicsLayer(scaleX = scale, scaleY = scale) else sized)
                    .clip(CircleShape),
                interactionSource, null, enabled, null, onClick, 24
            )
            // The cached semantics block is rebuilt only when the label or state description
            // changed.
            val labelsChanged = ((dirty and 0x380) == 256) or ((dirty and 0x70) == 32)
            var semanticsBlock = composer.rememberedValue()
            // Comparing with Composer.Empty covers the first composition, when the slot has no
            // value yet.
            if (labelsChanged || semanticsBlock === empty) {
                semanticsBlock = IndicatorSemantics(label, stateDescription)
                composer.updateRememberedValue(semanticsBlock)
            }
            // With mergeDescendants false, the label text keeps its own semantics node.
            val semanticsModifier = a3.n_2.a(clickableModifier, false, semanticsBlock as (Any?) -> Unit)

            // Box layout node
            val boxPolicy = d0.p_2.d(Alignment.Center, false)
            // compoundKeyHash ties saved state to this position in the composition.
            val boxHash = composer.compoundKeyHash.hashCode()
            val boxLocals = composer.currentCompositionLocalMap
            val boxModifier = composer.materialize(semanticsModifier)
            val nodeConstructor = s2.f_2.b
            // Each startReusableNode must be balanced by an endNode. The Column node nests inside
            // the Box node.
            composer.startReusableNode()
            // A new node is created on first insertion. Otherwise the existing node is reused.
            if (composer.inserting) {
                // Exactly one of createNode or useNode runs after startReusableNode.
                composer.createNode(nodeConstructor)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = s2.f_2.e
            // Both nodes are set up in the same order: measure policy, locals, hash, then
            // modifier.
            c1.j_2.x(composer, boxPolicy, setMeasurePolicy)
            val setLocals = s2.f_2.d
            c1.j_2.x(composer, boxLocals, setLocals)
            val setHash = s2.f_2.f
            c1.j_2.x(composer, boxHash, setHash)
            val applyHash = s2.f_2.g
            c1.j_2.t(composer, applyHash)
            val setModifier = s2.f_2.c
            c1.j_2.x(composer, boxModifier, setModifier)

            val fillModifier = Modifier.fillMaxSize()
            // The draw lambda is recreated when the look or any animated value changes, so
            // every frame redraws with current values.
            val drawChanged = ((dirty and 0xe) == 4) or composer.changed(breathe) or composer.changed(ringColor) or composer.changed(spin) or composer.changed(textColor)
            var onDraw = composer.rememberedValue()
            if (drawChanged || onDraw === empty) {
                onDraw = w7.h_2(look, textColor, breathe, ringColor, spin)
                composer.updateRememberedValue(onDraw)
            }
            y.n_2.a(6, composer, fillModifier, onDraw as (Any?) -> Unit)

            // Column layout node with the label
            val columnPolicy = d0.v_2.a(Arrangement.Top, Alignment.CenterHorizontally, composer, 48)
            val columnHash = composer.compoundKeyHash.hashCode()
            val columnLocals = composer.currentCompositionLocalMap
            val columnModifier = composer.materialize(base)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeConstructor)
            } else {
                composer.useNode()
            }
            c1.j_2.x(composer, columnPolicy, setMeasurePolicy)
            c1.j_2.x(composer, columnLocals, setLocals)
            c1.j_2.x(composer, columnHash, setHash)
            c1.j_2.t(composer, applyHash)
            c1.j_2.x(composer, columnModifier, setModifier)
            // The spacer puts the label 30% of the size below the top, so it sits under the
            // center.
            d0.b_2.b(composer, base.height((indicatorSize * 0.3f).dp))
            // shr 3 moves label's bits 4–6 down to bits 1–3, the first parameter's slot, so the
            // text can skip when the label is unchanged. The font size is 17 sp.
            z0.h1_2.b(
                label, null, textColor, packIntToLong(17), FontWeight.SemiBold, null, 0L, TextAlign.Center, 0L, 0, false, 0, 0, null, composer,
                (dirty shr 3 and 0xe) or 0x186000, 0, 261034
            )
            // The two closes match the Column node and then the Box node.
            composer.endNode()
            composer.endNode()
            restartModifier = base
        } else {
            composer.skipToGroupEnd()
            restartModifier = modifier
        }
        // endRestartGroup returns null when nothing read here can invalidate the group, and then
        // no restart lambda is set.
        val scope = composer.endRestartGroup()
        if (scope != null) {
            // On restart, the recomposition lambda reuses the parameters that were actually
            // used.
            scope.d = StatusIndicatorRestart(look, label, stateDescription, onClick, restartModifier, enabled, indicatorSize, changed)
        }
    }

    /** A font size in sp as the packed TextUnit the compiled code passes (unit type Sp in the high bits). */
    private fun packIntToLong(value: Int): Long =
        0x1_0000_0000L or (java.lang.Float.floatToRawIntBits(value.toFloat()).toLong() and 0xFFFF_FFFFL)
}
