package ads

import app.ui2.MainActivityNavigation

/**
 * The main screen's callbacks into the view model and the activity, passed together to its composables.
 */
class MainScreenActions(
    val onConnectClicked: () -> Unit, val openUrl: (String) -> Unit, val onReconnectFromDialog: () -> Unit,
    val onDismissSessionDialog: () -> Unit, val onDismissNotice: () -> Unit, val openExternal: (String) -> Unit,
    val onOwnAdEvent: (String) -> Unit, val onOwnAdFinished: () -> Unit, val onBannerEvent: (String, String, String?) -> Unit,
    val onOwnBannerClick: (OwnAdState) -> Unit, val navigation: MainActivityNavigation,
    val onUpdateApp: (Any?) -> Any?,
) {
    /** The own ad's card was tapped: the same as a tap on the own banner. */
    fun openAd(state: OwnAdState) = onOwnBannerClick(state)
}
