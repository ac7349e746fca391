/*
 * Supplies the main activity's screen callbacks through one two-argument function object chosen by
 * kind. Kind 0 handles the location-permission answer, either forwarding it to geo or sending the
 * user to the app's system detail page. Kind 1 is a composable wrapper that composes a kind 2
 * instance through m1.k_2.d. Kind 2 draws the main screen or another screen and, when nothing else
 * competes, the location disclosure dialog. Kind 2 keeps its callbacks in the composer's
 * remembered slots, read in a fixed order, so each recomposition gets back the same objects until
 * their inputs change.
 */
package app.ui2

import c1.O

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope

import app.zennoza.vpn.MainActivity
import app.zennoza.vpn.R


import fa.a0_2

import app.geo.GeoManager
import app.geo.GeoState

import app.update2.UpdateState

import ads.ConnectionState
import ads.MainScreenActions
import ads.UiState

class MainScreenContent(val activity: MainActivity, val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val enabled = p1 as Boolean
                val openSettings = p2 as Boolean
                // On the way to settings, returningFromSettings is raised and declined is cleared
                // before the state is rebuilt, so buildState sees declined as false.
                if (openSettings) {
                    val geo = activity.geo
                    geo.returningFromSettings = true
                    geo.declined = false
                    val stateFlow = geo.stateFlow
                    val settingsStore = geo.settingsStore
                    // The store is reloaded first so that geoEnabled reflects what is saved now,
                    // not an older copy.
                    settingsStore.load()
                    val geoState = GeoManager.buildState(settingsStore.state.geoEnabled, geo.declined)
                    stateFlow.value = geoState
                    // Open this app's system detail page.
                    val context = activity.locationPermission.context
                    try {
                        context.startActivity(
                            Intent(
                                "android.settings.APPLICATION_DETAILS_SETTINGS",
                                Uri.fromParts("package", context.packageName, null)
                            )
                        )
                    } catch (e: ActivityNotFoundException) {
                        // Reached when no activity handles the settings intent; the user gets a
                        // short toast, and the geo flags set above stay as they are.
                        Toast.makeText(activity, activity.getString(R.string.open_link_failed), Toast.LENGTH_SHORT).show()
                    }
                } else {
                    activity.geo.onPermissionResult(enabled)
                }
            }
            1 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // Both inputs come from the changed bits: for changed = 3 they are 1 and true, and
                // for changed = 2 they are 0 and false. When composer.O returns false, the whole
                // group is skipped.
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    // The wrapped kind 2 instance is composed by a0_2.a inside this group.
                    a0_2.a(m1.k_2.d(-798711805, MainScreenContent(activity, 2), composer), composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                val empty = Composer.Empty
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    a.a_2.d(composer, 0)
                    val screenState = s9.a_2.o(activity.mainViewModel.uiState, composer)
                    val activityChanged = composer.changedInstance(activity)
                    // Remembered values are read from the composer one after another, so every
                    // block below must run in the same order on each pass; adding, removing or
                    // reordering one shifts which slot each read returns.
                    var rememberedOpenExternal = composer.rememberedValue()
                    if (activityChanged || rememberedOpenExternal === empty) {
                        // Rebuilt only when the activity instance changes or the slot is still
                        // empty.
                        rememberedOpenExternal = activity::openExternal
                        composer.updateRememberedValue(rememberedOpenExternal)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val openUrl = rememberedOpenExternal as (String) -> Unit
                    val upgradeViewModel = hd.Screens.upgradeViewModel(composer)
                    var rememberedScope = composer.rememberedValue()
                    if (rememberedScope === empty) {
                        // The scope is created only when the slot is empty and is never replaced
                        // afterwards.
                        rememberedScope = c1.j_2.k(composer)
                        composer.updateRememberedValue(rememberedScope)
                    }
                    val scope = rememberedScope as CoroutineScope
                    // This uses plain or, not ||, so all three changed calls run; each one records
                    // its value in the composer, and skipping one would misalign the slots.
                    val upgradeChanged =
                        composer.changed(upgradeViewModel) or composer.changed(scope) or composer.changed(openUrl)
                    var rememberedUpgrade = composer.rememberedValue()
                    if (upgradeChanged || rememberedUpgrade === empty) {
                        rememberedUpgrade = UpgradeAction(scope, upgradeViewModel, openUrl)
                        composer.updateRememberedValue(rememberedUpgrade)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onUpgrade = rememberedUpgrade as (Any?) -> Any?
                    val upgradeActionChanged = composer.changed(onUpgrade)
                    var rememberedActions = composer.rememberedValue()
                    // Only a new onUpgrade rebuilds the actions, so the mainViewModel and activity
                    // members bound here stay fixed from the first build.
                    if (upgradeActionChanged || rememberedActions === empty) {
                        rememberedActions = MainScreenActions(
                            activity.mainViewModel::onConnectClicked,
                            activity.mainViewModel::openUrl,
                            activity.mainViewModel::onReconnectFromDialog,
                            activity.mainViewModel::onDismissSessionDialog,
                            activity.mainViewModel::onDismissNotice,
                            activity::openExternal,
                            activity.mainViewModel::onOwnAdEvent,
                            activity.mainViewModel::onOwnAdFinished,
                            activity.mainViewModel::onBannerEvent,
                            activity.mainViewModel::onOwnBannerClick,
                            MainActivityNavigation(activity, 2),
                            onUpgrade,
                        )
                        composer.updateRememberedValue(rememberedActions)
                    }
                    val actions = rememberedActions as MainScreenActions
                    val currentScreen = activity.screenState
                    // Each screen branch sits in its own replace group with a distinct key, so
                    // switching screens swaps the group instead of reusing the other branch's
                    // slots.
                    if (currentScreen.value as MainActivity.Screen == MainActivity.Screen.MAIN) {
                        composer.startReplaceGroup(-303295695)
                        hd.Screens.MainScreen(screenState.value as UiState, actions, composer, 8)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-303212894)
                        hd.Screens.ScreenContent(activity, currentScreen.value as MainActivity.Screen, composer, 0)
                        composer.endReplaceGroup()
                    }
                    yb.a_2.f(composer, 0)
                    val geoState = s9.a_2.o(activity.geo.state, composer)
                    val upgradeState = s9.a_2.o(hd.Screens.upgradeViewModel(composer).state, composer)
                    var rememberedWaited = composer.rememberedValue()
                    if (rememberedWaited === empty) {
                        // waited starts false and lives in the composer, so it survives
                        // recompositions; UpgradeWaitEffect is the only code here that receives
                        // it.
                        rememberedWaited = mutableStateOf(false)
                        composer.updateRememberedValue(rememberedWaited)
                    }
                    val waited = rememberedWaited as MutableState<Any?>
                    var rememberedEffect = composer.rememberedValue()
                    if (rememberedEffect === empty) {
                        rememberedEffect = UpgradeWaitEffect(waited, null, 14)
                        composer.updateRememberedValue(rememberedEffect)
                    }
                    @Suppress("UNCHECKED_CAST")
                    c1.j_2.f(composer, Unit, rememberedEffect as (Any?, Any?) -> Any?)
                    val upgrade = upgradeState.value as UpdateState
                    // For example, checking false, checkedAtMillis 0 and checkFailed false give a
                    // check that is not settled, so upgradeReady then rests on waited. A visible
                    // prompt makes upgradeReady false either way.
                    val upgradeSettled = !upgrade.checking && (upgrade.checkedAtMillis != 0L || upgrade.checkFailed)
                    val upgradeReady = !upgrade.promptVisible && (upgradeSettled || waited.value as Boolean)
                    val uiState = screenState.value as UiState
                    // Only DISCONNECTED or CONNECTED count as idle; every other status keeps the
                    // dialog hidden.
                    val connectionIdle =
                        uiState.status == ConnectionState.DISCONNECTED || uiState.status == ConnectionState.CONNECTED
                    // Show the location disclosure only on the main screen while nothing else is pending.
                    if ((geoState.value as GeoState).showDisclosure && upgradeReady
                        && currentScreen.value as MainActivity.Screen == MainActivity.Screen.MAIN && connectionIdle
                        && !uiState.notice && uiState.error == null
                    ) {
                        // Each branch opens its own group, and the shared endReplaceGroup after the
                        // if closes it, so both branches must call startReplaceGroup.
                        composer.startReplaceGroup(-301917838)
                        val acceptChanged = composer.changedInstance(activity)
                        var rememberedAccept = composer.rememberedValue()
                        if (acceptChanged || rememberedAccept === empty) {
                            // Accept and close are separate MainActivityNavigation instances with
                            // kinds 3 and 4, each rebuilt when the activity instance changes.
                            rememberedAccept = MainActivityNavigation(activity, 3)
                            composer.updateRememberedValue(rememberedAccept)
                        }
                        @Suppress("UNCHECKED_CAST")
                        val onAccept = rememberedAccept as () -> Any?
                        val geo = activity.geo
                        val declineChanged = composer.changedInstance(geo)
                        var rememberedDecline = composer.rememberedValue()
                        if (declineChanged || rememberedDecline === empty) {
                            // Decline binds to this geo instance and is rebuilt when geo changes,
                            // not when the activity does.
                            rememberedDecline = geo::onDisclosureDeclined
                            composer.updateRememberedValue(rememberedDecline)
                        }
                        @Suppress("UNCHECKED_CAST")
                        val onDecline = rememberedDecline as () -> Any?
                        val closeChanged = composer.changedInstance(activity)
                        var rememberedClose = composer.rememberedValue()
                        if (closeChanged || rememberedClose === empty) {
                            rememberedClose = MainActivityNavigation(activity, 4)
                            composer.updateRememberedValue(rememberedClose)
                        }
                        @Suppress("UNCHECKED_CAST")
                        hd.Dialogs.LocationDisclosureDialog(onAccept, onDecline, rememberedClose as () -> Any?, composer, 0)
                    } else {
                        // The empty branch still opens a group so groups stay balanced with the
                        // endReplaceGroup that follows.
                        composer.startReplaceGroup(-309977249)
                    }
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Every kind returns Unit, so the result carries no information.
        return Unit
    }
}
