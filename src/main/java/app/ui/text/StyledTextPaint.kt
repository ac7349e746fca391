package app.ui.text

import android.graphics.Paint
import android.graphics.Shader
import android.text.TextPaint
import drawing.DrawStyle
import drawing.Fill
import drawing.Stroke
import geometry.Size
import graphics.Brush
import graphics.Shadow
import graphics.ShaderBrush
import graphics.ShaderPaint
import graphics.SolidBrush
import graphics.SolidColor
import graphics.toArgb
import state.AndroidSkiaState
import state.lazyValue
import textstyle.TextDecoration
import util.multiplyAlpha

/**
 * [TextPaint] that applies colors, brushes, shadows, draw styles and text
 * decorations, skipping the work when the value has not changed.
 */
class StyledTextPaint(flags: Int) : TextPaint(flags) {

    /**
     * Wrapper over this paint, created on first use.
     */
    private var nativePaint: ShaderPaint? = null

    /**
     * Built once on first use; every later setter writes through this same wrapper.
     */
    private fun getNativePaint() = nativePaint ?: ShaderPaint(this).also { nativePaint = it }

    /**
     * The current text decorations applied to the [StyledTextPaint]
     */
    internal var textDecoration: TextDecoration? = null

    /**
     * Sets the color on the native paint only when it differs from the last
     * applied value.
     */
    internal fun applyColor(color: Int) {
        // Only a changed value is written. Tracking starts at 0, so a first call with 0 writes
        // nothing.
        if (color != currentColor) {
            getNativePaint().color = color
            currentColor = color
        }
    }

    private var currentColor: Int = 0

    internal var shadow: Shadow? = null

    internal var solidColor: SolidColor? = null

    /**
     * Applies the given [Brush] and [alpha] on the paint. The shader is only
     * recreated when the brush or the size changes.
     */
    internal fun applyBrush(b: Brush?, size: Long, alpha: Float) {
        when (b) {
            null -> {
                // Dropping the brush cache means the next ShaderBrush always rebuilds its shader.
                shaderState = null
                brush = null
                brushSize = null
                shader = null
            }

            is SolidBrush -> {
                // The solid color carries the alpha itself; applyAlpha is not called on this path.
                val adjustedColor = b.color.multiplyAlpha(alpha)
                applySolidColor(adjustedColor)
            }

            is ShaderBrush -> {
                // The cached shader is kept while both the brush and the size are equal; a change
                // in either rebuilds it.
                if (brush != b || brushSize != Size(size)) {
                    // sentinel for an unspecified size
                    if (size != 9205357640488583168L) {
                        // The cache is only replaced for a specified size. With the sentinel size,
                        // the previous shader state, or none, is applied below.
                        brush = b
                        brushSize = Size(size)

                        // The shader is created lazily, on first read of the state.
                        shaderState = lazyValue { b.createShader(size) }
                    }
                }

                // Reading the value creates the shader on first use. A null state clears the
                // shader.
                getNativePaint().shader = shaderState?.value
                // Clearing this makes a later SolidBrush with the same color apply again instead
                // of being skipped.
                solidColor = null
                applyAlpha(alpha)
            }
        }
    }

    private fun applySolidColor(color: SolidColor) {
        // A repeated color is skipped, and a color whose value is 16L is never applied, so the
        // paint keeps its previous state.
        if (solidColor != color && color.value != 16L) {
            solidColor = color
            setColor(color.toArgb())
            // Switching to a solid color drops the shader cache, so the same ShaderBrush used
            // afterwards rebuilds its shader.
            brush = null
            brushSize = null
            shaderState = null
            shader = null
        }
    }

    private var brush: Brush? = null
    private var brushSize: Size? = null

    /**
     * Shader for [brush] at [brushSize], reused while both stay unchanged.
     */
    private var shaderState: AndroidSkiaState<Shader>? = null

    internal var drawStyle: DrawStyle? = null

    internal fun applyDrawStyle(drawStyle: DrawStyle?) {
        // A null style leaves the paint as it is; only a different style is written.
        if (drawStyle != null && this.drawStyle != drawStyle) {
            this.drawStyle = drawStyle
            when (drawStyle) {
                Fill -> style = Paint.Style.FILL
                is Stroke -> {
                    // 1 = stroke
                    getNativePaint().style = 1
                    // All stroke parameters are rewritten on each change, and any path effect is
                    // cleared.
                    getNativePaint().strokeWidth = drawStyle.width
                    getNativePaint().strokeMiter = drawStyle.miter
                    getNativePaint().strokeJoin = drawStyle.join
                    getNativePaint().strokeCap = drawStyle.cap
                    getNativePaint().pathEffect = null
                }
            }
        }
    }

    /**
     * Applies the given [Shadow] on the paint.
     */
    internal fun applyShadow(shadow: Shadow?) {
        // A null or unchanged shadow leaves the paint untouched.
        if (shadow == null || this.shadow == shadow) return
        this.shadow = shadow
        // Shadow.None removes the layer rather than setting one.
        if (shadow == Shadow.None) {
            clearShadowLayer()
        } else {
            // Android treats a radius of 0 as removing the shadow layer, so 0 is replaced by
            // Float.MIN_VALUE to keep a sharp shadow.
            val blurRadius = shadow.blurRadius
            setShadowLayer(
                /* radius = */
                if (blurRadius == 0.0f) Float.MIN_VALUE else blurRadius,
                /* dx = */
                shadow.offset.x,
                /* dy = */
                shadow.offset.y,
                /* color = */
                shadow.color.toArgb()
            )
        }
    }

    /**
     * Applies [textDecoration] on the paint.
     */
    internal fun applyTextDecoration(textDecoration: TextDecoration?) {
        if (textDecoration == null || this.textDecoration == textDecoration) return
        // A flag is on when its bit is already set in mask. Mask 3 turns on both flags; mask 2
        // turns on only strike-through.
        this.textDecoration = textDecoration
        // mask bits: 1 = underline, 2 = line-through
        isUnderlineText = textDecoration.mask or 1 ==
                textDecoration.mask
        isStrikeThruText = textDecoration.mask or 2 ==
                textDecoration.mask
    }
}
