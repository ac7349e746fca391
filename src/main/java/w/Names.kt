/* R8 names of Compose animation-core (package w) -> the real API. Mapping only; see c1/Names.kt for the rules. */
package w

import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.InfiniteTransition

/** InfiniteTransitionKt: m = rememberInfiniteTransition, e = InfiniteTransition.animateFloat (both @Composable). */
object d_2 {
    /** rememberInfiniteTransition(label default), a @Composable. */
    @JvmStatic fun m(composer: androidx.compose.runtime.Composer, changed: Int): InfiniteTransition = InfiniteCalls.rememberInfiniteTransition(composer, changed)
    /** InfiniteTransition.animateFloat(initial, target, spec, label), a @Composable. */
    @JvmStatic fun e(transition: InfiniteTransition, initial: Float, target: Float, spec: InfiniteRepeatableSpec<Float>, label: String,
                     composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int) =
        InfiniteCalls.animateFloat(transition, initial, target, spec, label, composer, changed, defaults)
}
