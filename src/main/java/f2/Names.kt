/* R8 name of Compose UI's ImageVector (package f2). Mapping only; see c1/Names.kt for the rules. */
package f2

typealias ImageVector = androidx.compose.ui.graphics.vector.ImageVector
