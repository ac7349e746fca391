/* R8 names of Compose foundation.text (package k0) -> the real API. Mapping only; see c1/Names.kt for the rules. */
package k0

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions

typealias s0_2 = KeyboardOptions
typealias r0_2 = KeyboardActions

/** KeyboardOptions.Default */
val KeyboardOptions.Companion.a: KeyboardOptions get() = Default

/** KeyboardActions.Default */
val KeyboardActions.Companion.a: KeyboardActions get() = Default
