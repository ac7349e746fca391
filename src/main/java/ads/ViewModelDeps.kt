package ads

import app.ui2.MainActivityNavigation

/**
 * Holds the stores, flows and callbacks passed together to the view model.
 */
class ViewModelDeps(
    val prefs: () -> Unit, val userIdFlow: (String) -> Unit, val settingsStore: () -> Unit,
    val tokenStore: () -> Unit, val deviceStore: () -> Unit, val adsFlow: (String) -> Unit,
    val vpnFlow: (String) -> Unit, val cacheStore: () -> Unit, val analytics: (String, String, String?) -> Unit,
    val sessionFlow: (OwnAdState) -> Unit, val api: MainActivityNavigation,
    val onUpdateApp: (Any?) -> Any?,
) {
    /** The own ad's card was tapped: the same as a tap on the own banner. */
    fun openAd(state: OwnAdState) = sessionFlow(state)
}
