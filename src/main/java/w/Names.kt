/* R8 names of Compose animation-core (package w) -> the real API. Mapping only; see c1/Names.kt for the rules. */
package w

import androidx.compose.animation.core.DurationBasedAnimationSpec
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.SnapSpec
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween

typealias j_2 = AnimationSpec<*>
typealias x_2 = FiniteAnimationSpec<*>
typealias r0_2 = SpringSpec<*>

/**
 * AnimationSpecKt and VectorConvertersKt: p = tween$default(duration, easing, mask), n = snap(), o = spring$default
 * (dampingRatio, stiffness, visibilityThreshold, mask), j = Float.VectorConverter. A set mask bit means "default".
 */
object d_2 {
    @JvmStatic fun p(durationMillis: Int, easing: Easing?, mask: Int): TweenSpec<Any?> =
        tween(durationMillis, 0, if (mask and 4 != 0 || easing == null) FastOutSlowInEasing else easing)
    @JvmStatic fun n(): SnapSpec<Any?> = snap()
    @JvmStatic fun o(dampingRatio: Float, stiffness: Float, visibilityThreshold: Float, mask: Int): SpringSpec<Float> = spring(
        if (mask and 1 != 0) Spring.DampingRatioNoBouncy else dampingRatio,
        if (mask and 2 != 0) Spring.StiffnessMedium else stiffness,
        visibilityThreshold,
    )
    @JvmField val j: TwoWayConverter<Float, AnimationVector1D> = Float.VectorConverter
    /** rememberInfiniteTransition(label default), a @Composable. */
    @JvmStatic fun m(composer: androidx.compose.runtime.Composer, changed: Int): InfiniteTransition = InfiniteCalls.rememberInfiniteTransition(composer, changed)
    /** InfiniteTransition.animateFloat(initial, target, spec, label), a @Composable. */
    @JvmStatic fun e(transition: InfiniteTransition, initial: Float, target: Float, spec: InfiniteRepeatableSpec<Float>, label: String,
                     composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int) =
        InfiniteCalls.animateFloat(transition, initial, target, spec, label, composer, changed, defaults)
    /** infiniteRepeatable$default(animation, repeatMode, initialStartOffset, mask): bit 2 repeatMode, bit 4 offset default. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun l(animation: DurationBasedAnimationSpec<*>, repeatMode: RepeatMode?, mask: Int): InfiniteRepeatableSpec<Float> =
        infiniteRepeatable(animation as DurationBasedAnimationSpec<Float>, if (mask and 2 != 0 || repeatMode == null) RepeatMode.Restart else repeatMode)
}

/** EasingKt: b = LinearEasing. */
object w_2 {
    @JvmField val b: Easing = LinearEasing
}

typealias o0_2 = RepeatMode
