package app.zennoza.vpn

import app.settings.SettingsViewModel
import app.alretia.AlreTiaSettings
import app.alretia.AlreTiaUpdater

/**
 * Invoking it replaces the stored settings with ones built from the current mode.
 */
class ClearModeListAction(private val viewModel: SettingsViewModel) : () -> Unit {
    override fun invoke() {
        val store = viewModel.store
        // Precondition: current settings must be AlreTiaSettings, otherwise this cast throws
        // ClassCastException.
        val settings = store.settings.value as AlreTiaSettings
        val updated = AlreTiaUpdater(settings.mode, 1)
        store.updateSettings(updated)
    }
}
