package theme

import androidx.compose.foundation.shape.CornerBasedShape
import app.ui.theme.Shapes

/** Shapes of the app's controls, from the theme's [Shapes]: buttons use its large corners, links its small ones. */
object AppShapes {
    /**
     * Both shapes are taken from Shapes.roundedShapes when this object loads.
     */
    @JvmField val button: CornerBasedShape = Shapes.roundedShapes.large
    @JvmField val compactButton: CornerBasedShape = Shapes.roundedShapes.small
}
