/*
 * A single callback body chosen by kind: 0 sets geoEnabled on a UiPrefsState, 1 sets enabled on a
 * ToggleState, and any other value draws a radial glow on a DrawScope. The input is cast directly,
 * so a mismatched type throws ClassCastException.
 */
package app.geo

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.zennoza.vpn.data.settings.UiPrefsState
import app.state.ToggleState
import app.ui.theme.Palette

/**
 * Shared body for three small callbacks, selected by [kind]:
 * 0 updates [UiPrefsState], 1 updates a [ToggleState], any other value draws the glow.
 */
internal class ThemeLambda(
    private val enabled: Boolean,
    private val kind: Int,
) : (Any?) -> Any {

    /**
     * The owner argument is ignored, so this constructor always builds kind 0.
     */
    constructor(enabled: Boolean, owner: GeoManager) : this(enabled, 0)

    override fun invoke(input: Any?): Any =
        when (kind) {
            0 -> {
                val state = input as UiPrefsState
                val updated = state.copy(geoEnabled = enabled)
                // Disabling also runs the state through GeoManager.clearGeo; enabling only flips
                // the flag.
                if (!enabled) GeoManager.clearGeo(updated) else updated
            }
            1 -> {
                val toggle = input as ToggleState
                toggle.copy(enabled = enabled)
            }
            else -> {
                val drawScope = input as DrawScope
                // The glow is centred horizontally at 42% of the height, with a radius of 0.9 ×
                // width. On a 400×800 canvas that gives centre (200, 336) and radius 360, fading
                // from the tinted color to transparent at the edge.
                val center = Offset(drawScope.size.width / 2f, drawScope.size.height * 0.42f)
                val color = if (enabled) Palette.accent else Color(0xFF1B3B33)
                val alpha = if (enabled) 0.16f else 0.35f
                val colorStops = listOf(
                    color.copy(alpha = alpha),
                    Color.Transparent,
                )
                val radius = drawScope.size.width * 0.9f

                drawScope.drawCircle(
                    brush = Brush.radialGradient(
                        colors = colorStops,
                        center = center,
                        radius = radius,
                    ),
                    radius = drawScope.size.width * 0.9f,
                    center = center,
                )
                Unit
            }
        }
}
