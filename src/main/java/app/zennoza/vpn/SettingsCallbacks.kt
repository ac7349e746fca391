package app.zennoza.vpn

import android.graphics.Bitmap

/** Leaves a settings screen (SettingsActions.onBack). */
typealias BackCallback = () -> Unit

/** Loads the icon of an installed app by package name (SettingsViewModel.icon). */
typealias IconLoader = suspend (String) -> Bitmap?
