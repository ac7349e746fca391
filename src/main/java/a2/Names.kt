/* R8 name of Compose ui-text input's VisualTransformation (package a2). Mapping only; see c1/Names.kt for the rules. */
package a2

typealias d_2 = androidx.compose.ui.text.input.VisualTransformation
