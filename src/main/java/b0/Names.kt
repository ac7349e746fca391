/* R8 names of Compose foundation.interaction (package b0) -> the real API. Mapping only; see c1/Names.kt for the rules. */
package b0

import androidx.compose.foundation.interaction.MutableInteractionSource

typealias k_2 = MutableInteractionSource

/** MutableInteractionSourceImpl's constructor: MutableInteractionSource(). */
fun k_2(): MutableInteractionSource = MutableInteractionSource()
