package home

import ads.MainViewModel
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.button.compactButton
import app.ui.button.outlinedTextButton
import app.ui.button.textButton
import app.ui.theme.Palette
import app.ui2.MainScreenContent
import app.ui2.SingletonComponentImpl
import app.update.model.ErrorKind
import app.update.model.UpdateProgress
import app.update2.UpdateController
import app.zennoza.vpn.MainActivity
import app.zennoza.vpn.R
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The main screen of MainActivity: the screen body (app.ui2.MainScreenContent: theme, the home
 * column, the location disclosure, the update prompt) drawn for [viewModel]'s activity. The settings button is
 * the screen's own way to [onOpenSettings] (MainActivityNavigation kind 2, the same action).
 */
@Composable
fun MainScreen(viewModel: MainViewModel, onOpenSettings: () -> Unit) {
    // This cast throws ClassCastException if the screen is hosted by another activity or under a
    // wrapped context.
    val activity = LocalContext.current as MainActivity
    // The update check the screen's banner, prompt and update-required action wait for.
    val updates = updateController()
    // Keyed on the controller instance, so the check starts when the screen enters composition,
    // not on every recomposition.
    LaunchedEffect(updates) { updates.ensureCheckJob(force = false) }
    // The group key must stay constant across recompositions so the remembered lambda is found in
    // the same slot.
    rememberComposableLambda(MAIN_SCREEN_KEY, true, MainScreenContent(activity, 1)).invoke(currentComposer, 0)
}

/**
 * Only the constancy of this key matters. It identifies the lambda's group in the composition.
 */
private const val MAIN_SCREEN_KEY = 0x7a3e0002

/**
 * Color(ULong) takes the packed form, with sRGB ARGB in the high 32 bits, so Palette entries must
 * already be packed, not plain 0xAARRGGBB numbers.
 */
private fun color(packed: Long) = Color(packed.toULong())

/** The screen's background under everything else (a.a_2.d in compiled form). */
@Composable
fun ScreenBackground() {
    Box(Modifier.fillMaxSize().background(color(Palette.ink)))
}

/** The self-update controller, a singleton of the app graph (hd.Screens.upgradeViewModel). */
@Composable
fun updateController(): UpdateController {
    val app = LocalContext.current.applicationContext
    // The controller is resolved once per application context. The casts throw if the application
    // is not the Hilt component manager.
    return remember(app) {
        ((app as GeneratedComponentManager<*>).generatedComponent() as SingletonComponentImpl).updateControllerProvider.get() as UpdateController
    }
}

/** The update prompt: install now (download, then the system installer) or later (yb.a_2.f in compiled form). */
@Composable
fun UpdatePrompt() {
    val updates = updateController()
    val state = updates.state.collectAsState().value
    val update = state.update ?: return
    // The prompt stays up while any download, ready or failure state exists, even after
    // promptVisible turns false. With no update it never shows.
    if (!state.promptVisible && state.progress is UpdateProgress.Idle) return
    Dialog {
        Text(stringResource(R.string.update_prompt_title, update.versionName), color = color(Palette.mist), fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        if (update.notes.isNotBlank()) Text(update.notes, color = color(Palette.sage), fontSize = 14.sp, modifier = Modifier.padding(vertical = 8.dp))
        if (update.mandatory) Text(stringResource(R.string.update_prompt_mandatory), color = color(Palette.warning), fontSize = 13.sp)
        when (val progress = state.progress) {
            is UpdateProgress.Downloading -> {
                // Multiplying before dividing keeps whole percents, e.g. 512 of 2048 bytes gives
                // 25. A total of 0 or less shows 0 instead of dividing by zero.
                val percent = if (progress.totalBytes > 0) (progress.bytesRead * 100 / progress.totalBytes).toInt() else 0
                Text(stringResource(R.string.update_prompt_downloading, percent), color = color(Palette.mist), fontSize = 14.sp)
            }
            is UpdateProgress.Ready ->
                textButton(stringResource(R.string.update_prompt_install), { updates.installApk(progress.file) }, null, true, false, currentComposer, 0, 4)
            is UpdateProgress.Failure -> {
                // This is a when expression over an enum, so it must be exhaustive. A new
                // ErrorKind will not compile until it is mapped to a message.
                val message = when (progress.kind) {
                    ErrorKind.NETWORK -> R.string.update_prompt_failed_network
                    ErrorKind.CORRUPTED -> R.string.update_prompt_failed_corrupted
                    ErrorKind.NO_SPACE -> R.string.update_prompt_failed_no_space
                    ErrorKind.SIGNATURE_MISMATCH -> R.string.update_prompt_failed_signature
                    ErrorKind.NOT_ALLOWED -> R.string.update_prompt_failed_not_allowed
                    ErrorKind.UNKNOWN -> R.string.update_prompt_failed
                }
                Text(stringResource(message), color = color(Palette.errorText), fontSize = 14.sp)
                // A failure offers the same action as the initial prompt, which starts the
                // download again.
                textButton(stringResource(R.string.update_banner_action), { updates.startDownload() }, null, true, false, currentComposer, 0, 4)
            }
            else -> textButton(stringResource(R.string.update_banner_action), { updates.startDownload() }, null, true, false, currentComposer, 0, 4)
        }
        // Without canPostpone, the dialog offers no way to dismiss it.
        if (state.canPostpone) outlinedTextButton(stringResource(R.string.update_later), { updates.postponeUpdate() }, null, true, false, false, currentComposer, 0, 4)
    }
}

/** Asks before the country is shared: allow (then the system permission), decline, or read the policy. */
@Composable
fun LocationDisclosureDialog(onAccept: () -> Unit, onDecline: () -> Unit, onPrivacy: () -> Unit) {
    Dialog {
        Text(stringResource(R.string.location_disclosure_title), color = color(Palette.mist), fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        Text(stringResource(R.string.location_disclosure_text), color = color(Palette.sage), fontSize = 14.sp, modifier = Modifier.padding(vertical = 8.dp))
        compactButton(stringResource(R.string.location_disclosure_privacy), onPrivacy, null, true, Palette.ice, currentComposer, 0, 4)
        textButton(stringResource(R.string.location_disclosure_accept), onAccept, null, true, false, currentComposer, 0, 4)
        outlinedTextButton(stringResource(R.string.location_disclosure_decline), onDecline, null, true, false, false, currentComposer, 0, 4)
    }
}

/** A card over a dimmed screen. */
@Composable
private fun Dialog(content: @Composable () -> Unit) {
    // Unlike color(), Color(Long) reads 0xAARRGGBB. Alpha 0xC7 (199/255, about 78%) dims the
    // screen behind.
    Box(Modifier.fillMaxSize().background(Color(0xC7030607)), contentAlignment = Alignment.Center) {
        // Modifier order matters. The first padding is a 24dp margin outside the card, and the
        // last is 20dp inside the border.
        Column(
            Modifier.padding(24.dp).background(color(Palette.panel), RoundedCornerShape(18.dp))
                .border(1.dp, color(Palette.lineStrong), RoundedCornerShape(18.dp)).padding(20.dp),
        ) { content() }
    }
}
