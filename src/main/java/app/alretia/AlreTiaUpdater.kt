package app.alretia

// kind 0 switches the settings to [mode]; any other kind clears the package list of [mode].
internal class AlreTiaUpdater(
    private val mode: Mode,
    private val kind: Int
) : (AlreTiaSettings) -> AlreTiaSettings {
    /**
     * Clearing under ALL or BLOCKED returns the settings unchanged, because neither reads a stored
     * package list.
     */
    override fun invoke(it: AlreTiaSettings): AlreTiaSettings = when (kind) {
        0 -> it.copy(mode = mode)
        else -> when (mode) {
            Mode.ALL -> it
            Mode.ONLY -> it.copy(onlyPackages = emptySet())
            Mode.EXCEPT -> it.copy(exceptPackages = emptySet())
            Mode.BLOCKED -> it
        }
    }
}
