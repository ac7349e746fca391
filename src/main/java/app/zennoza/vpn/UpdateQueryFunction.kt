/*
 * Replaces the query in the UI state through a compare-and-set retry loop.
 */
package app.zennoza.vpn

import app.settings.SettingsViewModel

class UpdateQueryFunction(private val viewModel: SettingsViewModel) : (String) -> Unit {
    override fun invoke(query: String) {
        val uiState = viewModel.uiState

        while (true) {
            val state = uiState.value
            val newState = state.copy(query = query)
            // This fails if another writer changed the state in the meantime, and the loop then
            // rereads and retries.
            if (uiState.compareAndSet(state, newState)) {
                return
            }
        }
    }
}
