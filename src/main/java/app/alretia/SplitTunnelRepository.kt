/*
 * Keeps split-tunnel settings and the last applied tunnel configuration in one private
 * SharedPreferences file, and exposes each as a StateFlow. Settings are loaded once at
 * construction and changed through updateSettings, which saves them back. applyMode then turns the
 * current settings into a TunConfig, publishes it and saves it. The applied flow starts as null
 * unless an applied mode was saved earlier.
 */
package app.alretia

import android.content.Context
import android.content.SharedPreferences
import apps.AppCatalog
import apps.InstalledApps
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import model.RouteMode as AppliedMode
import model.TunConfig

class SplitTunnelRepository(context: Context, private val installedApps: InstalledApps) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("fw_split_tunnel", Context.MODE_PRIVATE)

    /**
     * A missing or unrecognised stored mode name falls back to Mode.ALL, and missing package sets
     * become empty sets.
     */
    private val _settingsState = MutableStateFlow(
        AlreTiaSettings(
            mode = prefs.getString("mode", null)
                ?.let { name -> Mode.entries.find { it.name == name } }
                ?: Mode.ALL,
            onlyPackages = prefs.getStringSet("only_packages", null)?.toSet() ?: emptySet(),
            exceptPackages = prefs.getStringSet("except_packages", null)?.toSet() ?: emptySet(),
            blockedWithBrowsers = prefs.getBoolean("blocked_with_browsers", false),
        )
    )
    val settings: StateFlow<AlreTiaSettings> = _settingsState.asStateFlow()

    /**
     * Stays null when no applied mode is stored or the stored name matches no entry; the stored
     * packages are then ignored.
     */
    private val _appliedState = MutableStateFlow(
        prefs.getString("applied_mode", null)
            ?.let { name -> AppliedMode.entries.find { it.name == name } }
            ?.let { mode ->
                TunConfig(
                    mode = mode,
                    packages = prefs.getStringSet("applied_packages", null)?.toSet() ?: emptySet(),
                )
            }
    )
    val applied: StateFlow<TunConfig?> = _appliedState.asStateFlow()

    private suspend fun computeApplied(settings: AlreTiaSettings): TunConfig =
        when (settings.mode) {
            Mode.ALL     -> TunConfig.ALL
            Mode.ONLY    -> TunConfig(AppliedMode.ONLY, settings.onlyPackages)
            Mode.EXCEPT  -> TunConfig(AppliedMode.EXCEPT, settings.exceptPackages)
            // BLOCKED is applied as ONLY routing, with the package list taken from the catalog
            // (browsers included or not according to the flag) and passed through the installed
            // apps' resolve.
            Mode.BLOCKED -> TunConfig(
                AppliedMode.ONLY,
                installedApps.resolve(AppCatalog.packages(settings.blockedWithBrowsers)),
            )
        }

    suspend fun applyMode(): TunConfig {
        val cfg = computeApplied(_settingsState.value)
        // The flow is updated before the write; apply() queues the preference write without
        // waiting for it.
        _appliedState.value = cfg
        prefs.edit()
            .putString("applied_mode", cfg.mode.name)
            .putStringSet("applied_packages", cfg.packages)
            .apply()
        return cfg
    }

    fun updateSettings(updater: (AlreTiaSettings) -> AlreTiaSettings) {
        // Compare-and-set loop: if another thread changes the state between read and set, the
        // updater runs again on the new value, so it may be called more than once.
        while (true) {
            val current = _settingsState.value
            val updated = updater(current)
            if (_settingsState.compareAndSet(current, updated)) break
        }
        // Reads the state again after the loop, so what is saved can include a concurrent later
        // update.
        val s = _settingsState.value
        prefs.edit()
            .putString("mode", s.mode.name)
            .putStringSet("only_packages", s.onlyPackages)
            .putStringSet("except_packages", s.exceptPackages)
            .putBoolean("blocked_with_browsers", s.blockedWithBrowsers)
            .apply()
    }

    companion object {
        /**
         * Removes s if present, otherwise adds it: "a" on {a, b} gives {b}, and "a" on {b} gives
         * {b, a}.
         */
        fun toggleItem(s: String, current: Set<String>) =
            if (s in current) current.filter { it != s }.toSet() else current + s
    }
}
