package animation

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.spring

/** spring() with its defaults mask (bit 1 dampingRatio, bit 2 stiffness, bit 4 visibilityThreshold), as called in compiled form. */
object AnimationSpecs {
    /**
     * For example, defaults = 3 uses DampingRatioNoBouncy and StiffnessMedium but keeps the passed
     * visibilityThreshold. defaults = 0 uses all three arguments.
     */
    @JvmStatic fun spring(dampingRatio: Float, stiffness: Float, visibilityThreshold: Float?, defaults: Int): SpringSpec<Float> =
        spring(
            if (defaults and 1 != 0) Spring.DampingRatioNoBouncy else dampingRatio,
            if (defaults and 2 != 0) Spring.StiffnessMedium else stiffness,
            if (defaults and 4 != 0) null else visibilityThreshold,
        )
}
