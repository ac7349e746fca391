/*
 * Sends the NavigateMain effect and then launches MainViewModelTask in the view model's scope, but
 * only while no load job or restart job is active.
 */
package app.zennoza.vpn

import androidx.lifecycle.viewModelScope
import ads.MainViewModelTask
import ads.MainViewModel
import ads.NavigateMain
import kotlinx.coroutines.launch

class RefreshIfIdleAction(private val viewModel: MainViewModel) : () -> Unit {
    override fun invoke() {
        // Skip if already loading or restart is pending
        val isLoading = viewModel.loadJob?.isActive == true
        if (!isLoading) {
            val isRestartActive = viewModel.restartJob?.isActive == true
            if (!isRestartActive) {
                viewModel.effectChannel.trySend(NavigateMain)
                // Keeping the job lets later calls see it active and skip a relaunch.
                viewModel.restartJob = viewModel.viewModelScope.launch {
                    MainViewModelTask(5, viewModel).run()
                }
            }
        }
    }
}
