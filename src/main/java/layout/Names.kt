@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:JvmName("LayoutNames")

package layout

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/* Readable aliases of Compose foundation layout used by lambdas/ScreenContentFunction.kt (mapping only; dp as Float). */

/** The scope's density, converting pixels to dp as the raw Float the compiled code works with. */
val BoxWithConstraintsScope.density: PxToDp get() = PxToDp(this)

/** Pixels to dp from the scope's own bounds (maxWidth in dp against constraints.maxWidth in px). */
class PxToDp(private val scope: BoxWithConstraintsScope) {
    fun toDp(px: Int): Float = with(scope) {
        // Scales by the width ratio, e.g. 1080 px across a 360 dp maxWidth: 540 px gives 180 dp.
        // An unbounded or zero width falls back to the height ratio.
        if (constraints.hasBoundedWidth && constraints.maxWidth > 0) px * maxWidth.value / constraints.maxWidth
        else px * maxHeight.value / constraints.maxHeight
    }
}

object SizeModifiers {
    /**
     * Modifier values are immutable, so every caller shares this one instance.
     */
    @JvmField val fillMaxWidth: Modifier = Modifier.fillMaxWidth()
    @JvmStatic fun height(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)
    /** heightIn with its defaults mask: bit 1 = min, bit 2 = max left unspecified. */
    @JvmStatic fun heightIn(modifier: Modifier, min: Float, max: Float, defaults: Int): Modifier =
        modifier.heightIn(if (defaults and 1 != 0) Dp.Unspecified else min.dp, if (defaults and 2 != 0) Dp.Unspecified else max.dp)
}

/** padding(horizontal, vertical) with its defaults mask, and the Spacer composable (PaddingModifiersJava). */
object PaddingModifiers {
    /**
     * A set mask bit leaves that side at 0.dp: 1 for horizontal, 2 for vertical. Sizes arrive as
     * dp in raw floats.
     */
    @JvmStatic fun padding(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int): Modifier =
        modifier.padding(if (defaults and 1 != 0) 0.dp else horizontal.dp, if (defaults and 2 != 0) 0.dp else vertical.dp)
    @JvmStatic fun spacer(composer: androidx.compose.runtime.Composer, modifier: Modifier) = LayoutCalls.spacer(composer, modifier)
}
