package app.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import app.alretia.Mode
import apps.AppEntry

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
        // The four captured values are cast in order. A wrong type throws ClassCastException when
        // the list is built.
        val leadingContent = firstArg as ComposableLambda
        val state = secondArg as SettingsUiState
        val actions = thirdArg as SettingsActions
        val trailingContent = fourthArg as ComposableLambda
        val scope = arg as LazyListScope
        // Items are added in display order: leading section, three cards each under its
        // section title, trailing section, footer.
        val leadingSection = ItemContentLambda(leadingContent, 1)
        // composableLambdaInstance takes a key and a tracked flag. Changing a key changes the
        // lambda's identity across recompositions.
        ItemList.add(scope, composableLambdaInstance(-135767575, true, leadingSection))
        ItemList.add(scope, SectionTitles.GENERAL_TITLE)
        val splitLanguageCard = SettingsStateItems(state, actions, 4)
        ItemList.add(scope, composableLambdaInstance(-801946191, true, splitLanguageCard))
        ItemList.add(scope, SectionTitles.PRIVACY_TITLE)
        val locationCard = SettingsStateItems(state, actions, 0)
        ItemList.add(scope, composableLambdaInstance(89128431, true, locationCard))
        ItemList.add(scope, SectionTitles.ABOUT_TITLE)
        val linksCard = SettingsActionItems(actions, 0)
        ItemList.add(scope, composableLambdaInstance(980203053, true, linksCard))
        val trailingSection = ItemContentLambda(trailingContent, 0)
        ItemList.add(scope, composableLambdaInstance(1425740364, true, trailingSection))
        // StaticContent 11 is the version line. It is left empty when the package has no version
        // name.
        val footer = StaticContent(11)
        ItemList.add(scope, composableLambdaInstance(1871277675, true, footer))
        return Unit
    }
}

/**
 * The split-tunnelling list for the mode [second] ([first] the SettingsUiState, [third] the SettingsActions).
 * The hint and the mode card are always added; the reconnect notice only when showReconnectNotice is set.
 * ALL adds nothing more.
 */
class SplitListContent(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        val state = first as SettingsUiState
        val mode = second as Mode
        val actions = third as SettingsActions
        val scope = arg as LazyListScope
        // The hint comes first in every mode, before the reconnect notice.
        scope.item(content = itemContent(SplitListItems.hint))
        // needsReconnect alone decides the notice, which sits above the mode card whatever the
        // mode.
        val showReconnectNotice = state.needsReconnect
        // current is the stored split setting, while mode is the mode this list shows; the two can
        // differ.
        val current = state.split
        val blocked = state.blockedInstalled
        if (showReconnectNotice) {
            val reconnectNotice = SettingsActionItems(actions, 1)
            scope.item(content = itemContent(composableLambdaInstance(1253882984, true, reconnectNotice)))
        }
        val modeCard = SplitSectionItems(7, mode, actions)
        scope.item(content = itemContent(composableLambdaInstance(592680972, true, modeCard)))
        when (mode) {
            // ALL lists only the hint, the optional notice and the mode card.
            Mode.ALL -> {
            }
            Mode.BLOCKED -> {
                val browsersCard = SettingsStateItems(state, actions, 2)
                scope.item(content = itemContent(composableLambdaInstance(-559722322, true, browsersCard)))
                val titleItem = SettingsItemLambda(10, state)
                scope.item(content = itemContent(composableLambdaInstance(-1533445147, true, titleItem)))
                // An empty blocked list shows a placeholder instead of an empty lazy list.
                if (blocked.isEmpty()) {
                    scope.item(content = itemContent(SplitListItems.emptyBlocked))
                } else {
                    val size = blocked.size
                    // Package names key the rows. A package listed twice would repeat a key, which
                    // the lazy list rejects.
                    val key = { index: Int -> blocked[index].packageName }
                    val row = BlockedRowContent(blocked, actions)
                    val content = composableLambdaInstance(802480018, true, row)
                    scope.items(size, key, itemContent = itemContent(content))
                }
            }
            Mode.ONLY, Mode.EXCEPT -> {
                // The selected set follows current.mode, not mode. If the two differ, the set is
                // empty.
                val selected: Set<*> = when (current.mode) {
                    Mode.ONLY -> current.onlyPackages
                    Mode.EXCEPT -> current.exceptPackages
                    else -> emptySet<Any?>()
                }
                val installed = state.apps
                // The selection card gets the same set that marks the rows below.
                val selectionItem = SplitSectionItems(8, selected, actions)
                scope.item(content = itemContent(composableLambdaInstance(-1031837946, true, selectionItem)))
                // The empty-selection note and the extra action appear only for ONLY.
                if (current.mode == Mode.ONLY) {
                    // For example, ONLY with nothing chosen shows this note and still shows the
                    // add-popular button.
                    if (selected.isEmpty()) {
                        scope.item(content = itemContent(SplitListItems.emptySelection))
                    }
                    val addPopularButton = SettingsActionItems(actions, 2)
                    scope.item(content = itemContent(composableLambdaInstance(1402390411, true, addPopularButton)))
                }
                // The search field shows in ONLY and EXCEPT, even while the apps are still
                // loading.
                val searchItem = SettingsStateItems(state, actions, 3)
                scope.item(content = itemContent(composableLambdaInstance(1250484015, true, searchItem)))
                val visible: List<AppEntry>
                if (installed == null) {
                    visible = emptyList()
                } else {
                    // The query is trimmed. An empty query keeps every installed app; otherwise a
                    // case-insensitive match on label or package name is required.
                    val query = state.query.trim().toString()
                    val matches: List<AppEntry> = if (query.length == 0) {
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
                    scope.item(content = itemContent(SplitListItems.loading))
                } else if (visible.isEmpty()) {
                    scope.item(content = itemContent(SplitListItems.noResults))
                } else {
                    val size = visible.size
                    // Keys read visible, the filtered and sorted list, so the indices match the
                    // rows.
                    val key = { index: Int -> visible[index].packageName }
                    val row = AppRowContent(visible, selected, actions)
                    // Both row lists use key 802480018, but only one of them is added per list.
                    val content = composableLambdaInstance(802480018, true, row)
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
        val state = first as SettingsUiState
        val actions = second as SettingsActions
        val scope = arg as LazyListScope
        // A single item; the choices are rows inside one card.
        val content = SettingsStateItems(state, actions, 1)
        scope.item(content = itemContent(composableLambdaInstance(-959706453, true, content)))
        return Unit
    }
}

/** A screen's list ([delegate]) followed by the space of the navigation bar. */
class TopBarListContent(private val delegate: (Any?) -> Any?) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        val scope = arg as LazyListScope
        delegate(scope)
        // The navigation bar space is always added last, after everything delegate adds.
        scope.item(content = itemContent(SettingsUi.navigationBarSpace))
        return Unit
    }
}

/** A row of the BLOCKED list (item content: scope, index, composer, changed): icon and name, nothing to choose. */
private class BlockedRowContent(
    private val blocked: List<AppEntry>,
    private val actions: SettingsActions,
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, index: Any?, composer: Any?, changed: Any?): Any? {
        // BLOCKED rows have no click action and an empty trailing slot, so they cannot be toggled.
        SettingsUi.showAppRow(blocked[index as Int], actions.icon, null, NoTrailing, composer as Composer, 0, 4)
        return Unit
    }
}

/** A row of the ONLY/EXCEPT list (item content): icon, name and the chosen mark; a click toggles the app. */
private class AppRowContent(
    private val visible: List<AppEntry>,
    private val selected: Set<*>,
    private val actions: SettingsActions,
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, index: Any?, composer: Any?, changed: Any?): Any? {
        val app = visible[index as Int]
        // The mark is computed from the set captured when the list was built.
        val mark: @Composable () -> Unit = { SelectionMark(app.packageName in selected) }
        // A click passes the package name to onAppToggle.
        SettingsUi.showAppRow(app, actions.icon, { actions.onAppToggle(app.packageName) }, itemContent(mark), composer as Composer, 0, 0)
        return Unit
    }
}

private val NoTrailingContent: @Composable () -> Unit = {}

/**
 * One shared empty trailing slot serves every BLOCKED row.
 */
private val NoTrailing: (Any?, Any?) -> Any? = itemContent(NoTrailingContent)

/**
 * A composable lambda as the function type the call takes, unchecked: a Kotlin `as` to a function type checks the
 * arity the object reports, and a ComposableLambdaImpl reports 2 (its first interface) whatever it is called with.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> itemContent(content: Any): T = content as T

private object ItemList {
    /**
     * Each call adds exactly one item, without a key.
     */
    fun add(scope: LazyListScope, content: Any) = scope.item(content = itemContent(content))
}

/** The section titles of the settings list. */
private object SectionTitles {
    /**
     * These values are read once, when SectionTitles is first used.
     */
    val GENERAL_TITLE = SettingsUi.generalTitle
    val PRIVACY_TITLE = SettingsUi.privacyTitle
    val ABOUT_TITLE = SettingsUi.aboutTitle
}

/** The fixed items of the split-tunnelling list. */
private object SplitListItems {
    val hint = SettingsUi.splitHint
    val emptyBlocked = SettingsUi.emptyBlocked
    val emptySelection = SettingsUi.emptySelection
    val loading = SettingsUi.appsLoading
    val noResults = SettingsUi.noResults
}
