/*
 * Renders one of five list items that need both SettingsUiState and SettingsActions. An instance
 * is invoked with a LazyItemScope, a Composer and an Int of change flags, and index picks the
 * branch. Four branches wrap a SettingsStateLambda in SettingsUi.showCard, and index 3 binds
 * state.query to an inputField. Every branch applies the same flags test to choose between running
 * its body and calling skipToGroupEnd. State is read only while a body runs.
 */
package app.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.button.inputField
import app.zennoza.vpn.R
import c1.O

/**
 * List items that read the state: 0 the location card, 1 the language choices, 2 the BLOCKED mode's browsers card,
 * 3 the app search field, 4 the split-tunnelling and language card.
 */
class SettingsStateItems(
    @JvmField val state: SettingsUiState,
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
                // False only for flags with 16 set and 1 clear, for example 16; flags 0 or 17 keep
                // it true.
                val shouldRun = (flags and 0x11) != 16
                if (composer.O(flags and 1, shouldRun)) {
                    // Card indices do not match item indices: items 0, 1, 2 and 4 pass
                    // SettingsStateLambda indices 0, 2, 3 and 1.
                    SettingsUi.showCard(m1.k_2.d(-207805669, SettingsStateLambda(state, actions, 0), composer), composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            1 -> {
                val composer = composerArg as Composer
                val flags = changedArg as Int
                val shouldRun = (flags and 0x11) != 16
                if (composer.O(flags and 1, shouldRun)) {
                    SettingsUi.showCard(m1.k_2.d(1117194239, SettingsStateLambda(state, actions, 2), composer), composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            2 -> {
                val composer = composerArg as Composer
                val flags = changedArg as Int
                val shouldRun = (flags and 0x11) != 16
                if (composer.O(flags and 1, shouldRun)) {
                    SettingsUi.showCard(m1.k_2.d(1558907650, SettingsStateLambda(state, actions, 3), composer), composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            3 -> {
                val composer = composerArg as Composer
                val flags = changedArg as Int
                val shouldRun = (flags and 0x11) != 16
                if (composer.O(flags and 1, shouldRun)) {
                    val query = state.query
                    val onQueryChange = actions.onSearchChange
                    // The placeholder comes from R.string.split_search. The padding uses the same
                    // c7.c_2.g and c7.c_2.e pair that showCard applies, so the field lines up with
                    // the cards around it.
                    val placeholder = od.b_2.Z(composer, R.string.split_search)
                    val horizontalPadding = c7.c_2.g
                    val verticalPadding = c7.c_2.e
                    // The search field is bound straight to state.query; each edit goes
                    // through onSearchChange, and the field shows the new text only once state
                    // changes.
                    inputField(
                        query, onQueryChange, Modifier.padding(horizontalPadding.dp, verticalPadding.dp), placeholder,
                        false, false, null, null, null, composer, 0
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
                    // This branch covers index 4 and also any value outside 0–3, so an
                    // out-of-range index still shows the card built with SettingsStateLambda index
                    // 1.
                    SettingsUi.showCard(m1.k_2.d(-1098880291, SettingsStateLambda(state, actions, 1), composer), composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
