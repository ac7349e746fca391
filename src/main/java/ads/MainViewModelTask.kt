/*
 * Runs one of six suspending jobs for MainViewModel, chosen by the integer kind given at
 * construction. The jobs use the view model's controller, config repository, geo refreshes,
 * language job and UI state.
 */
package ads

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Coroutine bodies run for [MainViewModel]; [kind] picks which one. */
class MainViewModelTask(private val kind: Int, private val viewModel: MainViewModel) {

    suspend fun run() {
        when (kind) {
            // Kinds 0 and 2 collect flows, so run returns only when the collected flow ends or the
            // coroutine is cancelled.
            0 -> viewModel.controller.status.collect { st: model.VpnStatus ->
                    viewModel.onStateChanged(st)
                }
            1 -> viewModel.configRepo.ensureInitialized()
            2 -> viewModel.geo.adRefreshes.collect { viewModel.onGeoUpdate(it) }
            3 -> {
                    val (changed, lang) = withContext(viewModel.dispatchers.io) { viewModel.detectUiLanguageChange() }
                    if (changed) {
                        viewModel.logger.log("FWCore", "ui language changed to $lang")
                        // Cancelling the previous job first ensures an earlier onLanguageChanged
                        // run is cancelled before a new one is launched.
                        viewModel.languageJob?.cancel()
                        viewModel.languageJob = viewModel.viewModelScope.launch { viewModel.onLanguageChanged() }
                    }
                }
            4 -> viewModel.controller.disconnect()
            else -> if (viewModel.uiState.value.status == ConnectionState.DISCONNECTED) {
                    // Any kind other than 0–4 handles a network change: if the status is already
                    // disconnected it reacts at once, otherwise it disconnects first.
                    viewModel.onNetworkChanged()
                } else {
                    viewModel.controller.disconnect()
                    // Wait until the disconnect has reached the UI state.
                    viewModel.uiState.first { it.status == ConnectionState.DISCONNECTED }
                    viewModel.onNetworkChanged()
                }
        }
    }
}
