package ads

import analytics.Analytics
import app.ui2.MainActivityNavigation
import reference.KickReference

/**
 * Holds the stores, flows and callbacks passed together to the view model.
 */
class ViewModelDeps(
    val prefs: KickReference, val userIdFlow: ic.j1_2, val settingsStore: KickReference,
    val tokenStore: KickReference, val deviceStore: KickReference, val adsFlow: ic.j1_2,
    val vpnFlow: ic.j1_2, val cacheStore: KickReference, val analytics: Analytics,
    val sessionFlow: ic.j1_2, val api: MainActivityNavigation,
    val onUpdateApp: (Any?) -> Unit,
)
