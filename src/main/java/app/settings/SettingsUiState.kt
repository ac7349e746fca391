/*
 * Holds one immutable snapshot of the settings screen: split config, reconnect flag, app lists,
 * query, pinned packages, language and geo sharing.
 */
package app.settings

import apps.AppEntry
import app.alretia.AlreTiaSettings

data class SettingsUiState(
    val split: AlreTiaSettings,
    val needsReconnect: Boolean,
    val apps: List<AppEntry>?,
    val blockedInstalled: List<AppEntry>,
    val query: String,
    val pinned: Set<String>,
    val language: String,
    val geoSharing: Boolean,
)
