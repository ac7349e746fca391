/* R8 names of Compose ui.layout (package q2) -> the real API. Mapping only; see c1/Names.kt for the rules. */
package q2

import androidx.compose.ui.layout.MeasurePolicy

/**
 * An alias only: m0_2 and MeasurePolicy are the same type.
 */
typealias m0_2 = MeasurePolicy
