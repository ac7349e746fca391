/* R8 names of Compose foundation.layout (package d0) -> the real API. Mapping only; see c1/Names.kt for the rules. */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package d0

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy

typealias x0 = MeasurePolicy
typealias x_2 = MeasurePolicy
/** The type of Modifier.fillMaxWidth(). */
typealias a0_2 = Modifier

/** b = Spacer(modifier). */
object b_2 {
    /** Spacer(modifier), a @Composable: called through Java with the composer. */
    @JvmStatic fun b(composer: androidx.compose.runtime.Composer, modifier: Modifier) = layout.LayoutCalls.spacer(composer, modifier)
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
