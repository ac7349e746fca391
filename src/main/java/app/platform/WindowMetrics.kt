/*
 * Pairs window bounds with a display density, returns the bounds as an Android Rect, and compares
 * instances by bounds and density.
 */
package app.platform

import android.graphics.Rect
import app.geometry.WindowBounds

class WindowMetrics(private val bounds: WindowBounds, val density: Float) {
    constructor(rect: Rect, density: Float) : this(WindowBounds(rect), density)
    fun getBounds(): Rect = bounds.toRect()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means an instance of a subclass never equals a WindowMetrics.
        if (javaClass != other?.javaClass) return false
        other as WindowMetrics
        if (bounds != other.bounds) return false
        return density == other.density
    }

    override fun hashCode(): Int {
        val result = bounds.hashCode() * 31
        return density.hashCode() + result
    }

    override fun toString(): String = "WindowMetrics(_bounds=$bounds, density=$density)"
}
