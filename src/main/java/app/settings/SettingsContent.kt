package app.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.alretia.Mode
import app.locale2.LocaleUtils
import app.ui.button.compactButton
import app.zennoza.vpn.IconLoader
import app.zennoza.vpn.R
import apps.AppEntry

/*
 * The contents of the settings screens' cards and fixed items. The compiled SettingsUi builds them through
 * SettingsStateLambda(state, actions, kind), SettingsActionsLambda(actions, kind), SettingsRow(kind, a, b) and
 * StaticContent(kind); the compiled restart lambdas of its screens are here too.
 */

/** A row inside a card keeps the card's inner margin, as the app rows do (SettingsUi.showAppRow). */
private val CardRow = Modifier.padding(horizontal = c7.c_2.e.dp)

/**
 * Cards that read the state: 0 location sharing, 1 split tunnelling and language, 2 the language choices,
 * 3 the BLOCKED mode's browsers switch.
 */
fun SettingsStateLambda(state: SettingsUiState, actions: SettingsActions, kind: Int): @Composable () -> Unit = when (kind) {
    0 -> {
        {
            SwitchRow(
                stringResource(R.string.settings_location_title), stringResource(R.string.settings_location_subtitle),
                state.geoSharing, actions.onLocationChange,
            )
        }
    }
    1 -> {
        {
            ListRow(
                stringResource(R.string.split_title), CardRow, stringResource(SettingsUi.splitModeTitleRes(state.split.mode)),
                null, null, true, actions.onOpenSplit,
            )
            // Both rows open a further screen through their click action.
            ListRow(
                stringResource(R.string.settings_language_title), CardRow,
                SettingsUi.formatLanguageName(state.language, currentComposer), null, null, true, actions.onOpenLanguage,
            )
        }
    }
    2 -> {
        {
            // A blank tag follows the system language.
            for (tag in listOf("") + LocaleUtils.supportedLanguages) {
                // For example, two supported languages give three rows: system, then the two. The
                // mark follows state.language, so a blank language marks the system row.
                ListRow(
                    SettingsUi.formatLanguageName(tag, currentComposer), CardRow, null, null,
                    { SelectionMark(tag == state.language) }, true, { actions.onLanguageSelected(tag) },
                )
            }
        }
    }
    else -> {
        {
            // Reached for every kind other than 0, 1 and 2, not only for 3.
            SwitchRow(
                stringResource(R.string.split_include_browsers), stringResource(R.string.split_include_browsers_subtitle),
                state.split.blockedWithBrowsers, actions.onBrowsersChanged,
            )
        }
    }
}

/** Restart lambdas of SettingsUi's screens: 4 the split-tunnelling screen, 5 the language screen. */
fun SettingsStateLambda(state: SettingsUiState, actions: SettingsActions, changed: Int, kind: Int): (Composer, Int) -> Unit =
    { composer, _ ->
        if (kind == 4) {
            // Bit 0 is forced on in the changed flags passed to the restart. Every kind other than
            // 4 restarts the language screen.
            SettingsUi.showSplitScreen(state, actions, composer, c1.j_2.y(changed or 1))
        } else {
            SettingsUi.showLanguageScreen(state, actions, composer, c1.j_2.y(changed or 1))
        }
    }

/** Contents that need only the actions: 0 the links card (privacy policy, support), 1 the split list's clear action. */
fun SettingsActionsLambda(actions: SettingsActions, kind: Int): @Composable () -> Unit = when (kind) {
    0 -> {
        {
            // The privacy and support buttons sit side by side, 8 dp apart.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The privacy button is SettingsItemLambda kind 7, called with this Row scope and
                // changed 0.
                SettingsItemLambda(7, actions.onOpenPrivacy).invoke(this, currentComposer, 0)
                // The last argument is 0b10100, decimal 20; the clear button below uses the same
                // value.
                compactButton(stringResource(R.string.settings_support), actions.onOpenSupport, null, true, 0L, currentComposer, 0, 0b10100)
            }
        }
    }
    else -> {
        { compactButton(stringResource(R.string.split_clear), actions.onClear, null, true, 0L, currentComposer, 0, 0b10100) }
    }
}

/**
 * 24 the split mode card ([first] the mode shown, [second] the actions), 25 an app's icon ([first] the app,
 * [second] the icon loader).
 */
fun SettingsRow(kind: Int, first: Any?, second: Any?): @Composable () -> Unit = when (kind) {
    24 -> {
        {
            // first and second are cast by kind. A wrong pairing throws ClassCastException only
            // when the content composes.
            val shown = first as Mode
            val actions = second as SettingsActions
            // There is one row per Mode entry, in declaration order. The mark follows the shown
            // mode, not the stored state.
            for (mode in Mode.entries) {
                ListRow(
                    stringResource(SettingsUi.splitModeTitleRes(mode)), CardRow, null, null,
                    { SelectionMark(mode == shown) }, true, { actions.onModeSelected(mode) },
                )
            }
        }
    }
    else -> {
        { SettingsUi.showAppIcon((first as AppEntry).packageName, second as IconLoader, currentComposer, 0) }
    }
}

/** Restart lambda (kind 26) of SettingsUi.showAppIcon. */
fun SettingsRow(changed: Int, kind: Int, packageName: String, iconLoader: IconLoader): (Composer, Int) -> Unit =
    { composer, _ -> SettingsUi.showAppIcon(packageName, iconLoader, composer, c1.j_2.y(changed or 1)) }

/**
 * The fixed list items: 2 the split screen's hint, 3 the space below every list
 * (navigation bar), 4-6 the settings section titles, 7 no BLOCKED app installed, 8 nothing chosen for ONLY, 9 apps
 * loading, 10 no search result, 11 the app's version (when the package has one).
 */
class StaticContent(private val kind: Int) : Function3<Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? =
        ItemContentLambda(staticItem(kind) as (Composer, Int) -> Any?, 0)
            .invoke(scope as LazyItemScope, composer as Composer, changed as Int)
}

/**
 * Kinds outside 2 to 10 fall through to the version line, so 11 and any other value show it.
 */
private fun staticItem(kind: Int): @Composable () -> Unit = when (kind) {
    2 -> { { HintText(stringResource(R.string.split_description)) } }
    // The spacer is 16 dp tall plus the navigation bar inset.
    3 -> { { Spacer(Modifier.navigationBarsPadding().height(16.dp)) } }
    4 -> { { SettingsUi.showSectionHeader(stringResource(R.string.settings_section_general), currentComposer, 0) } }
    5 -> { { SettingsUi.showSectionHeader(stringResource(R.string.settings_section_privacy), currentComposer, 0) } }
    6 -> { { SettingsUi.showSectionHeader(stringResource(R.string.settings_section_about), currentComposer, 0) } }
    7 -> { { HintText(stringResource(R.string.split_empty_blocked)) } }
    8 -> { { HintText(stringResource(R.string.split_empty_selection)) } }
    9 -> { { HintText(stringResource(R.string.split_loading)) } }
    10 -> { { HintText(stringResource(R.string.split_no_results)) } }
    else -> {
        {
            val context = LocalContext.current
            // The package info is looked up each time this item composes.
            val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
            if (!version.isNullOrBlank()) HintText(stringResource(R.string.settings_version, version))
        }
    }
}
