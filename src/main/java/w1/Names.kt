/* R8 names of Compose ui.draw (package w1) -> the real API. Mapping only; see c1/Names.kt for the rules. */
package w1

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape

/** a = alpha, b = clip. */
object g_2 {
    @JvmStatic fun a(modifier: Modifier, alpha: Float): Modifier = modifier.alpha(alpha)
    @JvmStatic fun b(modifier: Modifier, shape: Shape): Modifier = modifier.clip(shape)
}
