package app.settings

import androidx.compose.runtime.Composer
import app.ui.button.compactButton
import app.zennoza.vpn.R
import c1.O

/**
 * Item contents of the settings screens (LambdaDispatch kinds 7 and 10, moved here): 7 the privacy-policy link
 * ([captured] is its click action), 10 the header of the BLOCKED app list ([captured] is the SettingsUiState).
 */
class SettingsItemLambda(
    val kind: Int,
    val captured: Any?,
) : Function3<Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: Any?,
        composerArg: Any?,
        changedArg: Any?,
    ): Any? =
        when (kind) {
            7 -> {
                // captured must match kind: a function for 7, a SettingsUiState otherwise. A
                // mismatch throws ClassCastException.
                val onClick = captured as () -> Any?
                val composer = composerArg as Composer
                val changed = changedArg as Int
                // The lowest changed bit and whether bits 0 and 4 differ from the value 16 decide
                // whether the content is emitted or skipped.
                if (composer.O(changed and 1, changed and 17 != 16)) {
                    compactButton(
                        od.b_2.Z(composer, R.string.settings_privacy),
                        onClick,
                        null,
                        false,
                        0L,
                        composer,
                        0,
                        28,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                // Unit is returned whether the content ran or was skipped.
                Unit
            }
            else -> {
                val state = captured as SettingsUiState
                val composer = composerArg as Composer
                val changed = changedArg as Int
                // The same emit-or-skip rule as kind 7.
                if (composer.O(changed and 1, changed and 17 != 16)) {
                    u9.d_2.d(
                        od.b_2.Y(R.string.split_blocked_header, arrayOf<Any?>(state.blockedInstalled.size), composer),
                        null,
                        null,
                        composer,
                        0,
                        6,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
}
