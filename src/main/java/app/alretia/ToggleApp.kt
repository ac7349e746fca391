package app.alretia

/** Toggles [packageName] in the package list of [mode]. */
internal class ToggleApp(
    private val mode: Mode,
    private val packageName: String,
) : (AlreTiaSettings) -> AlreTiaSettings {
    override fun invoke(settings: AlreTiaSettings): AlreTiaSettings {
        var current = settings
        when (mode) {
            Mode.ONLY -> {
                // The package is toggled only in the set for the given mode. Any other
                // mode returns the settings unchanged.
                val selected = current.onlyPackages
                current = current.copy(onlyPackages = SplitTunnelRepository.toggleItem(packageName, selected))
            }
            // Same as ONLY but on exceptPackages; onlyPackages is carried over unchanged, so a
            // package can sit in both lists.
            Mode.EXCEPT -> {
                val excluded = current.exceptPackages
                current = current.copy(exceptPackages = SplitTunnelRepository.toggleItem(packageName, excluded))
            }
            else -> {
            }
        }
        return current
    }
}
