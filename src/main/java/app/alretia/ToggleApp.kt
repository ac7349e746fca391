package app.alretia

import app.alretia.AlreTiaSettings as FilterSettings
import app.alretia.Mode as FilterMode

/** Toggles [packageName] in the package list of [mode] (DispatchingLambda kind 8, moved here). */
internal class ToggleApp(
    private val mode: FilterMode,
    private val packageName: String,
) : (FilterSettings) -> FilterSettings {
    override fun invoke(settings: FilterSettings): FilterSettings {
        var current = settings
        when (mode) {
            FilterMode.ONLY -> {
                // The package is toggled only in the set for the given mode. Any other
                // mode returns the settings unchanged.
                val selected = current.onlyPackages
                current = current.copy(onlyPackages = SplitTunnelRepository.toggleItem(packageName, selected))
            }
            FilterMode.EXCEPT -> {
                val excluded = current.exceptPackages
                current = current.copy(exceptPackages = SplitTunnelRepository.toggleItem(packageName, excluded))
            }
            else -> {
            }
        }
        return current
    }
}
