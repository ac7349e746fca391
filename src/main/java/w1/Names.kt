/* R8 names of Compose ui.draw (package w1) -> the real API. Mapping only; see c1/Names.kt for the rules. */
package w1

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape

/** b = clip. */
object g_2 {
    @JvmStatic fun b(modifier: Modifier, shape: Shape): Modifier = modifier.clip(shape)
}
