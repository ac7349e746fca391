/* R8 names of Compose ui-text input (package i3) -> the real API. Mapping only; see c1/Names.kt for the rules. */
package i3

import androidx.compose.ui.text.input.VisualTransformation

typealias a0_2 = VisualTransformation

/** VisualTransformation.None */
val VisualTransformation.Companion.a: VisualTransformation get() = None
