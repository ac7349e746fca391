package app.settings

import app.alretia.Mode
import app.zennoza.vpn.BackCallback
import app.zennoza.vpn.IconLoader

/** What the settings, split-tunnelling and language screens can do, in MainActivity's order. */
class SettingsActions(
    val onBack: BackCallback,
    val onOpenSplit: () -> Unit,
    val onOpenLanguage: () -> Unit,
    val onModeSelected: (Mode) -> Unit,
    val onBrowsersChanged: (Boolean) -> Unit,
    val onAppToggle: (String) -> Unit,
    val onSearchChange: (String) -> Unit,
    val onAddPopular: () -> Unit,
    val onClear: () -> Unit,
    val onReconnect: () -> Unit,
    val onLanguageSelected: (String) -> Unit,
    val icon: IconLoader,
    /** Turns location sharing on (asks for the permission) or off. */
    val onLocationChange: (Boolean) -> Unit,
    val onOpenPrivacy: () -> Unit,
    val onOpenSupport: () -> Unit,
)
