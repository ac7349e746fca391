package units

import androidx.compose.ui.unit.Constraints as UiConstraints

/** Constraints' members as static calls, as lambdas/ScreenContentFunction.kt uses them (mapping only). */
object Constraints {
    @JvmStatic fun hasBoundedHeight(constraints: UiConstraints) = constraints.hasBoundedHeight
    @JvmStatic fun hasBoundedWidth(constraints: UiConstraints) = constraints.hasBoundedWidth
    @JvmStatic fun maxHeight(constraints: UiConstraints) = constraints.maxHeight
    @JvmStatic fun maxWidth(constraints: UiConstraints) = constraints.maxWidth
}
