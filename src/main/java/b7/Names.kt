/* R8 names of the app's button package (package b7 = app.ui.button). Mapping only; see c1/Names.kt for the rules. */
package b7

import app.ui.button.MessageLevel

typealias l = MessageLevel

/** ButtonKt: d = compactButton. */
object f_2 {
    @JvmStatic fun d(
        text: String, onClick: () -> Any?, modifier: androidx.compose.ui.Modifier?, enabled: Boolean, textColor: Long,
        composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int,
    ) = app.ui.button.compactButton(text, onClick, modifier, enabled, textColor, composer, changed, defaults)
}
