package visibility

import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.fadeOut

/*
 * AnimatedVisibility's transitions under the names lambdas/ScreenContentFunction.kt uses (mapping only): the code
 * builds an exit transition from its parts (a fade with its spec, then the transition data, then the transition).
 */

/** The fade part of a transition (its animation spec). */
class Fade(val spec: FiniteAnimationSpec<Float>)

/** A transition's data; only the fade is used here (the other parts are null, defaults mask 126). */
class TransitionData(val fade: Fade?, val slide: Any?, val changeSize: Any?, val defaults: Int)

/** The exit transition built from [data]. */
class ExitTransitionSpec(val data: TransitionData?) {
    /**
     * Null data and data without a fade both give ExitTransition.None, so NONE and such data
     * behave alike.
     */
    val exit: ExitTransition get() = data?.fade?.let { fadeOut(it.spec) } ?: ExitTransition.None

    companion object {
        /**
         * JvmField makes this a static field that Java reads as ExitTransitionSpec.NONE.
         */
        @JvmField val NONE = ExitTransitionSpec(null)
    }
}
