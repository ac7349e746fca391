/*
 * Span that switches a TextPaint between fill and stroke drawing from a DrawStyle whenever text is
 * drawn. For strokes it copies width and miter and maps the integer join and cap codes onto Paint
 * enums.
 */
package app.textstyle

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import drawstyle.DrawStyle
import drawstyle.FillStyle
import drawstyle.StrokeStyle

internal class PaintStyleSpan(private val style: DrawStyle) : CharacterStyle(), UpdateAppearance {

    override fun updateDrawState(tp: TextPaint?) {
        // A null paint leaves nothing changed.
        tp?.run {
            // The qualified name is needed because inside run, style refers to the paint's own
            // style.
            when (val s = this@PaintStyleSpan.style) {
                FillStyle -> {
                    style = Paint.Style.FILL
                }

                is StrokeStyle -> {
                    style = Paint.Style.STROKE
                    strokeWidth = s.width
                    strokeMiter = s.miter
                    // Codes 0, 1 and 2 give MITER, ROUND and BEVEL; any other value falls back to
                    // MITER.
                    strokeJoin = when (s.join) {
                        0 -> Paint.Join.MITER
                        1 -> Paint.Join.ROUND
                        2 -> Paint.Join.BEVEL
                        else -> Paint.Join.MITER
                    }
                    // Codes 0, 1 and 2 give BUTT, ROUND and SQUARE; any other value falls back to
                    // BUTT.
                    strokeCap = when (s.cap) {
                        0 -> Paint.Cap.BUTT
                        1 -> Paint.Cap.ROUND
                        2 -> Paint.Cap.SQUARE
                        else -> Paint.Cap.BUTT
                    }
                    // Clears any path effect already set on the paint.
                    pathEffect = null
                }
            }
        }
    }

}
