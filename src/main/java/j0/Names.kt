/* R8 names of Compose foundation.shape (package j0) -> the real API. Mapping only; see c1/Names.kt for the rules. */
package j0

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp

/** a = RoundedCornerShape(size in dp). */
object e_2 {
    /**
     * The float is taken as dp, not pixels.
     */
    @JvmStatic fun a(size: Float): RoundedCornerShape = RoundedCornerShape(Dp(size))
}
