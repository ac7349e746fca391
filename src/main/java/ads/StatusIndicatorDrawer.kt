/*
 * Paints the circular connect button into a DrawScope from back to front: a glow, an inner sphere,
 * a ring, then a power symbol. While busy the ring becomes a rotating sweep arc. All geometry is
 * sized from the canvas width and centred on the scope's center, so the drawing fits a roughly
 * square area. The State parameters are read inside invoke, so each draw uses their current
 * animated values. pulseScale supplies the spinner's rotation in degrees.
 */
package ads

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.unit.dp
import app.ui.theme.Palette

/** Draws the connect button: glow, inner sphere, ring (spinning while busy) and power icon. */
class StatusIndicatorDrawer(
    private val status: ConnectionIndicator,
    private val time: Color,
    private val scale: State<Float>,
    private val colorFrom: State<Color>,
    private val pulseScale: State<Float>,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            val wPx = size.width
            val cx = wPx / 2f

            // Glow opacity follows the animated scale only while busy or connected. For example, a
            // scale of 1.0 gives 0.22 when busy and 0.45 when connected, and any other status uses
            // a fixed 0.14.
            val glowAlpha = when (status) {
                ConnectionIndicator.BUSY -> scale.value * 0.22f
                ConnectionIndicator.CONNECTED -> scale.value * 0.45f
                else -> 0.14f
            }
            drawCircle(
                brush = Brush.radialGradient(
                    listOf(colorFrom.value.copy(alpha = glowAlpha), Color.Transparent),
                    center = center,
                    radius = cx,
                ),
                radius = cx,
                center = center,
            )

            // The sphere radius is 78% of half the width. For example, a 200 px wide canvas gives
            // cx 100 and inner 78.
            val inner = cx * 0.78f
            if (status == ConnectionIndicator.CONNECTED) {
                val rings = listOf(Color(0xFF8BF0C4), Palette.green, Color(0xFF1FA870))
                drawCircle(
                    brush = Brush.radialGradient(
                        rings,
                        center = Offset(center.x - inner * 0.3f, center.y - 0.35f * inner),
                        radius = 1.5f * inner,
                    ),
                    radius = inner,
                    center = center,
                )
            } else {
                val rings = listOf(Color(0xFF16242A), Palette.surface, Palette.background)
                drawCircle(
                    brush = Brush.radialGradient(
                        rings,
                        center = Offset(center.x - 0.25f * inner, center.y - inner * 0.3f),
                        radius = 1.4f * inner,
                    ),
                    radius = inner,
                    center = center,
                )
            }

            // The ring sits 7 dp outside the sphere. With inner at 78 px and a density of 2, its
            // radius is 78 + 14 = 92 px.
            val ringRadius = 7.dp.toPx() + inner
            drawCircle(
                color = colorFrom.value.copy(alpha = 0.28f),
                radius = ringRadius,
                center = center,
                style = Stroke(width = 2.dp.toPx()),
            )
            // While busy, a sweep from transparent to the ring colour is stroked around the full
            // ring and rotated by pulseScale degrees, which gives a spinning tail. Otherwise a
            // solid 2.5 dp ring covers the faint base ring.
            if (status == ConnectionIndicator.BUSY) {
                rotate(degrees = pulseScale.value, pivot = center) {
                    drawOval(
                        brush = Brush.sweepGradient(listOf(Color.Transparent, colorFrom.value), center = center),
                        topLeft = Offset(center.x - ringRadius, center.y - ringRadius),
                        size = Size(ringRadius * 2f, ringRadius * 2f),
                        style = Stroke(width = 4.dp.toPx(), cap = StrokeCap.Round),
                    )
                }
            } else {
                drawCircle(
                    color = colorFrom.value,
                    radius = ringRadius,
                    center = center,
                    style = Stroke(width = 2.5.dp.toPx()),
                )
            }

            // The icon scales with inner and is raised by 0.28 of it. With inner at 78 px, the arc
            // radius is about 20.3 px and the stroke about 4.9 px.
            val iconRadius = inner * 0.26f
            val iconCenter = Offset(center.x, center.y - inner * 0.28f)
            val iconStroke = iconRadius * 0.24f
            // Compose measures angles clockwise from three o'clock. Starting at -60° and sweeping
            // 300° therefore ends at -120°, which leaves a 60° gap centred straight up.
            drawArc(
                color = time,
                startAngle = -60f,
                sweepAngle = 300f,
                useCenter = false,
                topLeft = Offset(iconCenter.x - iconRadius, iconCenter.y - iconRadius),
                size = Size(iconRadius * 2f, iconRadius * 2f),
                style = Stroke(width = iconStroke, cap = StrokeCap.Round),
            )
            // The stem runs from 1.25 radii above the arc centre down to 0.1 radius above it, so
            // it passes through the gap.
            drawLine(
                color = time,
                start = Offset(iconCenter.x, iconCenter.y - 1.25f * iconRadius),
                end = Offset(iconCenter.x, iconCenter.y - iconRadius * 0.1f),
                strokeWidth = iconStroke,
                cap = StrokeCap.Round,
            )
        }
    }
}
