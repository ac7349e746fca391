package app.ui.button

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

/** The button's graphics layer block: scales it by the animated press scale. */
class PressScale(private val scale: State<*>) : (GraphicsLayerScope) -> Unit {
    override fun invoke(layer: GraphicsLayerScope) {
        // This cast throws if the state holds anything but a Float. Both axes take the same value.
        val value = scale.value as Float
        layer.scaleX = value
        layer.scaleY = value
    }
}
