/*
 * Renders one of three list items that depend only on SettingsActions. An instance is invoked as a
 * three-argument function with a LazyItemScope, a Composer and an Int of change flags, and index
 * picks the branch. Index 0 hands a SettingsActionsLambda to SettingsUi.showCard as its content.
 * Index 1 builds the reconnect notice around actions.onReconnect. Any other index, not only 2,
 * falls to the else branch and builds the add-popular button around actions.onAddPopular.
 */
package app.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.button.MessageLevel
import app.ui.button.compactButton
import app.zennoza.vpn.R
import c1.O

/** List items that need only the actions: 0 the links card, 1 the reconnect notice, 2 the add-popular button. */
class SettingsActionItems(
    @JvmField val actions: SettingsActions,
    @JvmField val index: Int
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(itemScope: Any?, composerArg: Any?, changedArg: Any?): Any {
        val scope = itemScope as LazyItemScope
        // Selects which list item this instance renders.
        when (index) {
            0 -> {
                val composer = composerArg as Composer
                val flags = changedArg as Int
                // The test is false only when bit 4 (16) is set and bit 0 is clear: flags 16 gives
                // false, while 0 or 17 give true. The result goes to O together with bit 0, and a
                // false answer from O takes the skipToGroupEnd branch.
                val shouldRun = (flags and 0x11) != 16
                if (composer.O(flags and 1, shouldRun)) {
                    // The key and SettingsActionsLambda(actions, 0) go to m1.k_2.d, and its result
                    // becomes showCard's content; inside showCard the 6 passed here gives (6 and
                    // 3) == 2.
                    SettingsUi.showCard(m1.k_2.d(683268953, SettingsActionsLambda(actions, 0), composer), composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            1 -> {
                val composer = composerArg as Composer
                val flags = changedArg as Int
                val shouldRun = (flags and 0x11) != 16
                if (composer.O(flags and 1, shouldRun)) {
                    val notice = od.b_2.Z(composer, R.string.split_reconnect_notice)
                    val noticeType = MessageLevel.Info
                    val actionLabel = od.b_2.Z(composer, R.string.split_reconnect_action)
                    val onReconnect = actions.onReconnect
                    val horizontalPadding = c7.c_2.g
                    val verticalPadding = c7.c_2.e
                    // The callback is read from actions each time this body runs, so a new
                    // SettingsActions object takes effect the next time the item composes.
                    hd.l.J(
                        notice, Modifier.padding(horizontalPadding.dp, verticalPadding.dp), noticeType, actionLabel,
                        onReconnect, false, composer, 384
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                val composer = composerArg as Composer
                val flags = changedArg as Int
                val shouldRun = (flags and 0x11) != 16
                if (composer.O(flags and 1, shouldRun)) {
                    val label = od.b_2.Z(composer, R.string.split_add_popular)
                    val onAddPopular = actions.onAddPopular
                    val horizontalPadding = c7.c_2.e
                    // Unlike item 1, only horizontal padding is applied here, taken from c7.c_2.e.
                    compactButton(label, onAddPopular, Modifier.padding(horizontal = horizontalPadding.dp), false, 0L, composer, 0, 24)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
