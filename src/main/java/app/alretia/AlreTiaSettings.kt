/*
 * Holds the user's chosen routing mode, its per-mode package lists and the browser flag.
 */
package app.alretia

data class AlreTiaSettings(
    val mode: Mode,
    val onlyPackages: Set<String>,
    val exceptPackages: Set<String>,
    val blockedWithBrowsers: Boolean,
)
