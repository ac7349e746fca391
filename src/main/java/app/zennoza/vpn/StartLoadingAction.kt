package app.zennoza.vpn

import androidx.lifecycle.viewModelScope
import app.settings.SettingsViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import v0.StartupTask

class StartLoadingAction(private val viewModel: SettingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch {
            // Lists the installed apps into the view model's state (SettingsViewModel.loadApps()).
            viewModel.loadApps()
        }
    }
}
