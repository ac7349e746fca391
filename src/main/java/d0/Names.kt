/* R8 names of Compose foundation.layout (package d0) -> the real API. Mapping only; see c1/Names.kt for the rules. */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package d0

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Dp

typealias x0 = MeasurePolicy
typealias x_2 = MeasurePolicy
/** The type of Modifier.fillMaxWidth(). */
typealias a0_2 = Modifier

/** SizeKt: a = Modifier.fillMaxWidth(), b = Modifier.fillMaxSize(), g = size. Dp values travel as Float. */
object a1_2 {
    @JvmField val a: Modifier = Modifier.fillMaxWidth()
    /** fillMaxSize() */
    @JvmField val b: Modifier = Modifier.fillMaxSize()
    @JvmStatic fun g(modifier: Modifier, size: Float): Modifier = modifier.size(Dp(size))
}

/** PaddingKt: j = padding(horizontal, vertical), k = padding$default(horizontal, vertical, mask). */
object b_2 {
    /** Spacer(modifier), a @Composable: called through Java with the composer. */
    @JvmStatic fun b(composer: androidx.compose.runtime.Composer, modifier: Modifier) = layout.LayoutCalls.spacer(composer, modifier)
    @JvmStatic fun j(modifier: Modifier, horizontal: Float, vertical: Float): Modifier =
        modifier.padding(Dp(horizontal), Dp(vertical))
    @JvmStatic fun k(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int): Modifier = modifier.padding(
        if (mask and 1 != 0) Dp(0f) else Dp(horizontal),
        if (mask and 2 != 0) Dp(0f) else Dp(vertical),
    )
}

/** Arrangement: b = Top, c = Start. */
object h_2 {
    @JvmField val b: Arrangement.Vertical = Arrangement.Top
    @JvmField val c: Arrangement.Horizontal = Arrangement.Start
}

/** BoxKt: d = maybeCachedBoxMeasurePolicy, a = Box(modifier) (through [ComposableCalls]). */
object p_2 {
    @JvmStatic fun a(modifier: Modifier, composer: androidx.compose.runtime.Composer, changed: Int) =
        ComposableCalls.box(modifier, composer, changed)
    @JvmStatic fun d(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)
}

/** LayoutWeightElement(weight, fill), the element of RowScope/ColumnScope.weight. */
fun m0_2(weight: Float, fill: Boolean): Modifier = LayoutWeightElement(weight, fill)
