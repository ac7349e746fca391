package settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.rememberComposableLambda
import app.settings.SettingsActions
import app.settings.SettingsUi
import app.settings.SettingsUiState
import app.ui.theme.AppTheme

/*
 * MainActivity's SETTINGS, SPLIT and LANGUAGE screens, drawn by the compiled SettingsUi in the app theme.
 */

/** The settings list; [leading] and [trailing] are drawn above and below its cards. */
@Composable
fun SettingsScreen(
    state: SettingsUiState,
    actions: SettingsActions,
    leading: @Composable () -> Unit,
    trailing: @Composable () -> Unit,
) {
    AppTheme {
        // Both slots become tracked, remembered lambdas. Passing changed 0 makes SettingsUi
        // compare every argument.
        SettingsUi.showSettingsScreen(
            state, actions, rememberComposableLambda(LEADING_KEY, true, leading),
            rememberComposableLambda(TRAILING_KEY, true, trailing), currentComposer, 0,
        )
    }
}

/** Split tunnelling: the mode, and the apps it applies to. */
@Composable
fun SplitScreen(state: SettingsUiState, actions: SettingsActions) {
    AppTheme { SettingsUi.showSplitScreen(state, actions, currentComposer, 0) }
}

/** The app's language: the system's or one of LocaleUtils.supportedLanguages. */
@Composable
fun LanguageScreen(state: SettingsUiState, actions: SettingsActions) {
    AppTheme { SettingsUi.showLanguageScreen(state, actions, currentComposer, 0) }
}

/**
 * Group keys of the two slot lambdas. They must differ from each other and stay fixed, or the
 * remembered lambdas get mixed up.
 */
private const val LEADING_KEY = 0x5e771001
private const val TRAILING_KEY = 0x5e771002
