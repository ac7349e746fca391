package app.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import app.alretia.Mode as FilterMode
import app.settings.ItemContentLambda as SectionContent
import app.settings.SettingsActions as AppFilterActions
import app.settings.SettingsActions as SettingsListTitle
import app.settings.SettingsUiState as AppFilterUiState
import app.settings.SettingsUiState as SettingsContext
import app.settings.SettingsUiState as SettingsModel
import app.settings.SplitDialogItems as ActionContent
import app.settings.SplitDialogItems as ActionItem
import app.settings.SplitItemRenderer as RowContent
import app.settings.SplitItemRenderer as StateItem
import apps.AppEntry as AppInfo
import m1.f_2 as TrackedLambda
import app.settings.SettingsActions
import app.settings.SplitItemRenderer

/*
 * What the settings screens put into their lists, each a LazyListScope block. The bodies come from the merged
 * lambda classes where the compiled app kept them, moved here with their lines: SwitchLambda case 20, DispatchingLambda
 * kind 23, TwoArgCallback kind 23 and ChainedFunction kind 3. The captured values keep the merged classes' casts.
 */

/**
 * The settings list: the leading slot ([firstArg], a composable), the split-tunnelling and language card, the
 * location card, the links card, each under its section title, then the trailing slot ([fourthArg]) and the version.
 * [secondArg] is the SettingsUiState, [thirdArg] the SettingsActions.
 */
class SettingsListContent(
    private val firstArg: Any?,
    private val secondArg: Any?,
    private val thirdArg: Any?,
    private val fourthArg: Any?,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        val leadingContent = firstArg as TrackedLambda
        val model = secondArg as SettingsModel
        val actions = thirdArg as SettingsActions
        val trailingContent = fourthArg as TrackedLambda
        val scope = arg as LazyListScope
        // Items are added in display order: leading section, two rows and an action
        // between dividers, trailing section, footer.
        val leadingSection = SectionContent(leadingContent, 1)
        ItemList.add(scope, TrackedLambda(-135767575, true, leadingSection))
        ItemList.add(scope, SharedItems.DIVIDER_TOP)
        val firstRow = RowContent(model, actions, 4)
        ItemList.add(scope, TrackedLambda(-801946191, true, firstRow))
        ItemList.add(scope, SharedItems.DIVIDER_MIDDLE)
        val secondRow = RowContent(model, actions, 0)
        ItemList.add(scope, TrackedLambda(89128431, true, secondRow))
        ItemList.add(scope, SharedItems.DIVIDER_BOTTOM)
        val actionRow = ActionContent(actions, 0)
        ItemList.add(scope, TrackedLambda(980203053, true, actionRow))
        val trailingSection = SectionContent(trailingContent, 0)
        ItemList.add(scope, TrackedLambda(1425740364, true, trailingSection))
        val footer = StaticContent(11)
        ItemList.add(scope, TrackedLambda(1871277675, true, footer))
        return Unit
    }
}

/**
 * The split-tunnelling list for the mode [second] ([first] the SettingsUiState, [third] the SettingsActions).
 * The header and the mode item are always added; the hint appears only when showHint is set.
 * ALL adds nothing more.
 */
class SplitListContent(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        val state = first as AppFilterUiState
        val mode = second as FilterMode
        val actions = third as AppFilterActions
        val scope = arg as LazyListScope
        f0.g_2.a(scope, AppFilterComposables.header)
        val showHint = state.needsReconnect
        val current = state.split
        val blocked = state.blockedInstalled
        if (showHint) {
            val hintItem = ActionItem(actions, 1)
            f0.g_2.a(scope, m1.f_2(1253882984, true, hintItem))
        }
        val modeItem = SplitSectionItems(7, mode, actions)
        f0.g_2.a(scope, m1.f_2(592680972, true, modeItem))
        when (mode) {
            FilterMode.ALL -> {
            }
            FilterMode.BLOCKED -> {
                val stateItem = StateItem(state, actions, 2)
                f0.g_2.a(scope, m1.f_2(-559722322, true, stateItem))
                val titleItem = SettingsItemLambda(10, state)
                f0.g_2.a(scope, m1.f_2(-1533445147, true, titleItem))
                // An empty blocked list shows a placeholder instead of an empty lazy list.
                if (blocked.isEmpty()) {
                    f0.g_2.a(scope, AppFilterComposables.emptyBlocked)
                } else {
                    val size = blocked.size
                    val key = { index: Int -> blocked[index].packageName }
                    val row = BlockedRowContent(blocked, actions)
                    val content = m1.f_2(802480018, true, row)
                    scope.items(size, key, itemContent = itemContent(content))
                }
            }
            FilterMode.ONLY, FilterMode.EXCEPT -> {
                // The selected set follows current.mode, not mode. If the two differ, the set is
                // empty.
                val selected: Set<*> = when (current.mode) {
                    FilterMode.ONLY -> current.onlyPackages
                    FilterMode.EXCEPT -> current.exceptPackages
                    else -> emptySet<Any?>()
                }
                val installed = state.apps
                val selectionItem = SplitSectionItems(8, selected, actions)
                f0.g_2.a(scope, m1.f_2(-1031837946, true, selectionItem))
                // The empty-selection note and the extra action appear only for ONLY.
                if (current.mode == FilterMode.ONLY) {
                    if (selected.isEmpty()) {
                        f0.g_2.a(scope, AppFilterComposables.emptySelection)
                    }
                    val onlyItem = ActionItem(actions, 2)
                    f0.g_2.a(scope, m1.f_2(1402390411, true, onlyItem))
                }
                val searchItem = StateItem(state, actions, 3)
                f0.g_2.a(scope, m1.f_2(1250484015, true, searchItem))
                val visible: List<AppInfo>
                if (installed == null) {
                    visible = emptyList()
                } else {
                    // The query is trimmed. An empty query keeps every installed app; otherwise a
                    // case-insensitive match on label or package name is required.
                    val query = state.query.trim().toString()
                    val matches: List<AppInfo> = if (query.length == 0) {
                        installed
                    } else {
                        installed.filter { app ->
                            app.label.contains(query, ignoreCase = true) || app.packageName.contains(query, ignoreCase = true)
                        }
                    }
                    // The apps chosen when the mode was set (state.pinned) come first, then by label.
                    visible = matches.sortedWith(compareBy({ it.packageName !in state.pinned }, { it.label.lowercase() }))
                }
                // A null installed list means still loading, which is kept separate from a search
                // with no results.
                if (installed == null) {
                    f0.g_2.a(scope, AppFilterComposables.loading)
                } else if (visible.isEmpty()) {
                    f0.g_2.a(scope, AppFilterComposables.noResults)
                } else {
                    val size = visible.size
                    val key = { index: Int -> visible[index].packageName }
                    val row = AppRowContent(visible, selected, actions)
                    val content = m1.f_2(802480018, true, row)
                    scope.items(size, key, itemContent = itemContent(content))
                }
            }
        }
        return Unit
    }
}

/** The language list: one card of choices ([first] the SettingsUiState, [second] the SettingsActions). */
class LanguageListContent(
    private val first: Any?,
    private val second: Any?,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        val context = first as SettingsContext
        val listTitle = second as SettingsListTitle
        val scope = arg as LazyListScope
        val content = SplitItemRenderer(context, listTitle, 1)
        f0.g_2.a(scope, m1.f_2(-959706453, true, content))
        return Unit
    }
}

/** A screen's list ([delegate]) followed by the space of the navigation bar. */
class TopBarListContent(private val delegate: (Any?) -> Any?) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        val drawScope = arg as LazyListScope
        delegate(drawScope)
        f0.g_2.a(drawScope, SettingsUi.composableLambda3)
        return Unit
    }
}

/** A row of the BLOCKED list (item content: scope, index, composer, changed): icon and name, nothing to choose. */
private class BlockedRowContent(
    private val blocked: List<AppInfo>,
    private val actions: AppFilterActions,
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, index: Any?, composer: Any?, changed: Any?): Any? {
        SettingsUi.showAppRow(blocked[index as Int], actions.icon, null, NoTrailing, composer as Composer, 0, 4)
        return Unit
    }
}

/** A row of the ONLY/EXCEPT list (item content): icon, name and the chosen mark; a click toggles the app. */
private class AppRowContent(
    private val visible: List<AppInfo>,
    private val selected: Set<*>,
    private val actions: AppFilterActions,
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, index: Any?, composer: Any?, changed: Any?): Any? {
        val app = visible[index as Int]
        val mark: @Composable () -> Unit = { SelectionMark(app.packageName in selected) }
        SettingsUi.showAppRow(app, actions.icon, { actions.onAppToggle(app.packageName) }, itemContent(mark), composer as Composer, 0, 0)
        return Unit
    }
}

private val NoTrailingContent: @Composable () -> Unit = {}

private val NoTrailing: wb.e_2 = itemContent(NoTrailingContent)

/** A composable lambda as the function type the call takes, unchecked (see f0.g_2). */
@Suppress("UNCHECKED_CAST")
private fun <T> itemContent(content: Any): T = content as T

private object ItemList {
    fun add(scope: LazyListScope, content: Any) = f0.g_2.a(scope, content)
}

/** The section titles of the settings list. */
private object SharedItems {
    val DIVIDER_TOP = SettingsUi.composableLambda4
    val DIVIDER_MIDDLE = SettingsUi.composableLambda5
    val DIVIDER_BOTTOM = SettingsUi.composableLambda6
}

/** The fixed items of the split-tunnelling list. */
private object AppFilterComposables {
    val header = SettingsUi.composableLambda2
    val emptyBlocked = SettingsUi.composableLambda7
    val emptySelection = SettingsUi.composableLambda8
    val loading = SettingsUi.composableLambda9
    val noResults = SettingsUi.composableLambda10
}
