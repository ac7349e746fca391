package units

import androidx.compose.ui.unit.Constraints as UiConstraints

/** Constraints' members as static calls, as lambdas/ScreenContentFunction.kt uses them (mapping only). */
object Constraints {
    @JvmStatic fun hasBoundedHeight(c: UiConstraints) = c.hasBoundedHeight
    @JvmStatic fun hasBoundedWidth(c: UiConstraints) = c.hasBoundedWidth
    @JvmStatic fun maxHeight(c: UiConstraints) = c.maxHeight
    @JvmStatic fun maxWidth(c: UiConstraints) = c.maxWidth
}
