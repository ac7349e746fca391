/* R8 names of Compose foundation (package y) -> the real API. Mapping only; see c1/Names.kt for the rules. */
package y

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

/** a = Canvas, c = Image, i = clickable$default. */
object n_2 {
    /** Canvas(modifier, onDraw), a @Composable, with R8's argument order (changed, composer, modifier, onDraw). */
    @JvmStatic fun a(changed: Int, composer: androidx.compose.runtime.Composer, modifier: Modifier, onDraw: (Any?) -> Unit) =
        CanvasCalls.canvas(modifier, onDraw, composer, changed)
    /** Image(bitmap, modifier, contentDescription), defaults for the rest (through [ComposableCalls]). */
    @JvmStatic fun c(
        bitmap: androidx.compose.ui.graphics.ImageBitmap, modifier: Modifier, contentDescription: String?,
        composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int,
    ) = ComposableCalls.image(bitmap, modifier, contentDescription, composer)
    /** clickable(interactionSource, indication, enabled, onClickLabel, role, onClick); mask bit 3 = label, bit 4 = role default. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun i(
        modifier: Modifier, interactionSource: MutableInteractionSource?, indication: Indication?, enabled: Boolean,
        role: Role?, onClick: () -> Any?, mask: Int,
    ): Modifier = modifier.clickable(interactionSource, indication, enabled, null, role, onClick as () -> Unit)
}
