/*
 * Builds the settings screens and their parts by calling the Compose Composer API directly.
 * showSettingsScreen, showLanguageScreen and showSplitScreen each remember a list-content object
 * keyed on state and actions. Each passes it, with a title and actions.onBack, to showTopBar,
 * which lays out a full-size node and remembers a TopBarListContent around that content. showCard,
 * showSectionHeader, showAppRow and showAppIcon build single cards or rows, and the fields hold
 * fixed ComposableLambda instances. Each function that opens a restart group packs per-parameter
 * change states into a dirty Int, runs or skips its body, and registers a restart on closing.
 */
@file:OptIn(InternalComposeApi::class)

package app.settings

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.materialize
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.theme.Palette
import app.zennoza.vpn.BackCallback
import app.zennoza.vpn.IconLoader
import app.zennoza.vpn.R
import d0.w0
import apps.AppEntry
import java.util.Locale
import app.alretia.Mode
import z0.h1_2
import z0.m1_2
import c1.O

object SettingsUi {

    /**
     * Each field is built once, the first time SettingsUi is accessed. It gets a fixed key,
     * tracked set to false, and a StaticContent with a distinct index from 2 to 10.
     */
    @JvmField
    val generalTitle: ComposableLambda = composableLambdaInstance(-1247483502, false, StaticContent(4))

    @JvmField
    val privacyTitle: ComposableLambda = composableLambdaInstance(-356408880, false, StaticContent(5))

    @JvmField
    val aboutTitle: ComposableLambda = composableLambdaInstance(534665742, false, StaticContent(6))

    @JvmField
    val emptyBlocked: ComposableLambda = composableLambdaInstance(-514019613, false, StaticContent(7))

    @JvmField
    val emptySelection: ComposableLambda = composableLambdaInstance(1309435401, false, StaticContent(8))

    @JvmField
    val appsLoading: ComposableLambda = composableLambdaInstance(-775486000, false, StaticContent(9))

    @JvmField
    val noResults: ComposableLambda = composableLambdaInstance(-1963537906, false, StaticContent(10))

    @JvmField
    val splitHint: ComposableLambda = composableLambdaInstance(1497172805, false, StaticContent(2))

    @JvmField
    val navigationBarSpace: ComposableLambda = composableLambdaInstance(926351402, false, StaticContent(3))

    /**
     * Shows an app icon in a 36dp box, with a rounded 32dp placeholder until iconState holds a
     * Bitmap for packageName.
     */
    @JvmStatic
    fun showAppIcon(packageName: String, iconLoader: IconLoader, composer: Composer, changed: Int) {
        composer.startRestartGroup(697095620)
        // Bits 1–3 hold packageName's state, 4 if it changed and 2 if not, and bits 4–6 hold
        // iconLoader's state, 32 or 16. Bit 0 and any other bits come from changed as passed.
        val dirty = (if (composer.changed(packageName)) 4 else 2) or changed or (if (composer.changedInstance(iconLoader)) 32 else 16)
        // 0x13 keeps bits 0, 1 and 4, so the second argument to O is false only for 18: both
        // inputs unchanged and bit 0 clear. Dirty 20 (package changed) masks to 16, and 19 (bit 0
        // set) stays 19, so both give true.
        if (composer.O(dirty and 1, (dirty and 0x13) != 18)) {
            val packageBits = dirty and 0xe
            val packageChanged = packageBits == 4
            var iconSlot = composer.rememberedValue()
            val empty: Any = Composer.Empty
            // A changed package gets a fresh MutableState holding null, so the previous app's
            // bitmap is dropped and the placeholder shows until a Bitmap is stored. The same
            // happens on first composition, when the slot reads Composer.Empty.
            if (packageChanged || iconSlot === empty) {
                iconSlot = mutableStateOf(null)
                composer.updateRememberedValue(iconSlot)
            }
            val iconState = iconSlot as MutableState<Any?>
            // The IconLoad object is rebuilt when the package, the state object or the loader
            // differs, so the remembered value refers to the current iconState and iconLoader.
            val effectChanged = (packageBits == 4) or (composer.changed(iconState) or composer.changedInstance(iconLoader))
            var effectSlot = composer.rememberedValue()
            if (effectChanged || effectSlot === empty) {
                effectSlot = IconLoad(iconLoader, packageName, iconState, null)
                composer.updateRememberedValue(effectSlot)
            }
            // Loads the icon again whenever the package name changes.
            c1.j_2.f(composer, packageName, effectSlot as (Any?, Any?) -> Any?)
            val iconSize = 36f
            val modifier = Modifier
            val boxModifier: Modifier = modifier.size(iconSize.dp)
            val measurePolicy: MeasurePolicy = d0.p_2.d(Alignment.Center, false)
            // compoundKeyHash is already an Int, so hashCode() returns it unchanged.
            val compositeKey = composer.compoundKeyHash.hashCode()
            val locals: CompositionLocalMap = composer.currentCompositionLocalMap
            val materialized: Modifier = composer.materialize(boxModifier)
            val factory: () -> Any? = s2.f_2.b
            // On first composition the composer is inserting and a new node comes from s2.f_2.b;
            // on later passes the existing node is reused. The calls that follow sit between this
            // point and endNode, which closes the node either way. showCard, showSectionHeader and
            // showTopBar repeat the same sequence.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            c1.j_2.x(composer, measurePolicy, s2.f_2.e)
            c1.j_2.x(composer, locals, s2.f_2.d)
            c1.j_2.x(composer, compositeKey, s2.f_2.f)
            c1.j_2.t(composer, s2.f_2.g)
            c1.j_2.x(composer, materialized, s2.f_2.c)
            // iconState starts as null and is cast to Bitmap?, so only a Bitmap or null may be
            // stored in it; any other type makes this cast throw.
            val bitmap = iconState.value as Bitmap?
            if (bitmap != null) {
                // The two branches use different replace-group keys, so switching between image
                // and placeholder replaces the group's slots instead of reusing them.
                composer.startReplaceGroup(46015869)
                val bitmapChanged = composer.changed(bitmap)
                var imageSlot = composer.rememberedValue()
                // The ImageBitmap wrapper is remembered against the bitmap, so asImageBitmap runs
                // again only when a different Bitmap arrives, not on every recomposition.
                if (bitmapChanged || imageSlot === empty) {
                    imageSlot = bitmap.asImageBitmap()
                    composer.updateRememberedValue(imageSlot)
                }
                y.n_2.c(imageSlot as ImageBitmap, modifier.size(iconSize.dp), null, composer, 432, 248)
                composer.endReplaceGroup()
            } else {
                // Placeholder while no icon is loaded.
                composer.startReplaceGroup(46188291)
                // The placeholder is 32dp with 8dp rounded corners, filled with Palette.line. It
                // is 4dp smaller than the 36dp image and sits in the same 36dp box.
                d0.p_2.a(
                    modifier.size(32.dp).clip(RoundedCornerShape(8.dp)).background(Color(Palette.line.toULong()), RectangleShape),
                    composer, 0
                )
                composer.endReplaceGroup()
            }
            composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
        val scope: ScopeUpdateScope? = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope(SettingsRow(changed, 26, packageName, iconLoader))
        }
    }

    /**
     * Passes app.label as the title to s9.a_2.d, with horizontal padding from c7.c_2.e. It also
     * passes a SettingsRow(25, app, iconLoader) wrapped through m1.k_2.d, then trailingContent and
     * clickAction.
     */
    @JvmStatic
    fun showAppRow(
        app: AppEntry,
        iconLoader: IconLoader,
        onClick: (() -> Any?)?,
        trailingContent: (Any?, Any?) -> Any?,
        composer: Composer,
        changed: Int,
        defaults: Int
    ) {
        composer.startRestartGroup(-327261868)
        val baseDirty = changed or (if (composer.changed(app)) 4 else 2) or (if (composer.changedInstance(iconLoader)) 32 else 16)
        // When bit 2 of defaults (value 4) is set, onClick's state bits become 0x180 without
        // calling changedInstance. Inside the body clickAction is then reset to null, whatever
        // onClick held.
        val onClickDefault = defaults and 4
        val dirty: Int
        var clickAction: (() -> Any?)?
        if (onClickDefault != 0) {
            dirty = baseDirty or 0x180
            clickAction = onClick
        } else {
            clickAction = onClick
            dirty = baseDirty or (if (composer.changedInstance(onClick)) 256 else 128)
        }
        // 0x493 keeps bits 0, 1, 4, 7 and 10, and the result is false only for 1170 = 2 + 16 + 128
        // + 1024. app, iconLoader and onClick add 2, 16 and 128 when unchanged, but bit 10 for
        // trailingContent comes only from changed.
        if (composer.O(dirty and 1, (dirty and 0x493) != 1170)) {
            if (onClickDefault != 0) {
                clickAction = null
            }
            val title = app.label
            val horizontalPadding = c7.c_2.e
            // (dirty shl 15) and 0x1c00000 moves onClick's state bits 7–9 up to bits 22–24 in the
            // flags for s9.a_2.d, matching clickAction's place as its eighth argument.
            s9.a_2.d(
                title, Modifier.padding(horizontal = horizontalPadding.dp), null,
                m1.k_2.d(1366763517, SettingsRow(25, app, iconLoader), composer), trailingContent,
                false, false, clickAction, false, composer, 0x6c00 or ((dirty shl 15) and 0x1c00000), 356
            )
        } else {
            composer.skipToGroupEnd()
        }
        val scope: ScopeUpdateScope? = composer.endRestartGroup()
        if (scope != null) {
            // The restart passes clickAction, which is null after a body run with bit 2 of
            // defaults set, and changed with 1 ORed in before c1.j_2.y.
            scope.updateScope { c: Composer, _: Int -> showAppRow(app, iconLoader, clickAction, trailingContent, c, c1.j_2.y(changed or 1), defaults) }
        }
    }

    /**
     * Wraps content in a full-width card padded by c7.c_2.g and c7.c_2.e, filled with
     * Palette.panel and outlined 1dp in Palette.line, then invokes content inside the node.
     */
    @JvmStatic
    fun showCard(content: ComposableLambda, composer: Composer, changed: Int) {
        composer.startRestartGroup(843968140)
        // content is never compared here, so its state bits come only from changed. The 6 passed
        // by SettingsActionItems and SettingsStateItems gives (6 and 3) == 2, which makes the
        // second argument to O false.
        if (composer.O(changed and 1, (changed and 3) != 2)) {
            val horizontalPadding = c7.c_2.g
            val verticalPadding = c7.c_2.e
            val padded: Modifier = Modifier.padding(horizontalPadding.dp, verticalPadding.dp).fillMaxWidth()
            val cornerRadius = 16f
            // The clip and the border use the same 16dp radius, so the outline follows the clipped
            // edge.
            val cardModifier: Modifier = padded.clip(RoundedCornerShape(cornerRadius.dp))
                .background(Color(Palette.panel.toULong()), RectangleShape)
                .border(1.dp, Color(Palette.line.toULong()), RoundedCornerShape(cornerRadius.dp))
            val measurePolicy: MeasurePolicy = d0.v_2.a(Arrangement.Top, Alignment.Start, composer, 0)
            val compositeKey = composer.compoundKeyHash.hashCode()
            val locals: CompositionLocalMap = composer.currentCompositionLocalMap
            val materialized: Modifier = composer.materialize(cardModifier)
            val factory: () -> Any? = s2.f_2.b
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            c1.j_2.x(composer, measurePolicy, s2.f_2.e)
            c1.j_2.x(composer, locals, s2.f_2.d)
            c1.j_2.x(composer, compositeKey, s2.f_2.f)
            c1.j_2.t(composer, s2.f_2.g)
            c1.j_2.x(composer, materialized, s2.f_2.c)
            // content receives 6 as its changed value and draws into this node before endNode
            // closes it.
            content.invoke(composer, 6)
            composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
        val scope: ScopeUpdateScope? = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope { c: Composer, _: Int -> showCard(content, c, c1.j_2.y(changed or 1)) }
        }
    }

    /**
     * Shows title in a full-width row padded by c7.c_2.i and c7.c_2.f. The text is centred, in
     * Palette.sage, with the bodyMedium style consumed from m1_2.a.
     */
    @JvmStatic
    fun showSectionHeader(title: String, composer: Composer, changed: Int) {
        composer.startRestartGroup(-1003543652)
        val dirty = changed or (if (composer.changed(title)) 4 else 2)
        // Only the title is compared, so this is false when bit 1 is set and bit 0 clear, for
        // example an unchanged title (2) with changed 0.
        if (composer.O(dirty and 1, (dirty and 3) != 2)) {
            val rowModifier: Modifier = Modifier.fillMaxWidth().padding(c7.c_2.i.dp, c7.c_2.f.dp)
            val rowPolicy: MeasurePolicy = w0.a(Arrangement.Start, Alignment.Top, composer, 6)
            val compositeKey = composer.compoundKeyHash.hashCode()
            val locals: CompositionLocalMap = composer.currentCompositionLocalMap
            val materialized: Modifier = composer.materialize(rowModifier)
            val factory: () -> Any? = s2.f_2.b
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            c1.j_2.x(composer, rowPolicy, s2.f_2.e)
            c1.j_2.x(composer, locals, s2.f_2.d)
            c1.j_2.x(composer, compositeKey, s2.f_2.f)
            c1.j_2.t(composer, s2.f_2.g)
            c1.j_2.x(composer, materialized, s2.f_2.c)
            val textStyle: TextStyle = composer.consume(m1_2.a).bodyMedium
            // dirty and 0xe forwards only the title's three state bits, since title is the first
            // argument of h1_2.b.
            h1_2.b(
                title, null, Palette.sage, 0L, null, null, 0L, TextAlign.Center, 0L, 0, false, 0, 0, textStyle, composer,
                dirty and 0xe, 0, 130042
            )
            composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
        val scope: ScopeUpdateScope? = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope { c: Composer, _: Int -> showSectionHeader(title, c, c1.j_2.y(changed or 1)) }
        }
    }

    /**
     * Builds the language screen: a LanguageListContent over state and actions is remembered and
     * passed to showTopBar, with the settings_language_title text and actions.onBack.
     */
    @JvmStatic
    fun showLanguageScreen(state: SettingsUiState, actions: SettingsActions, composer: Composer, changed: Int) {
        composer.startRestartGroup(1899794254)
        val dirty = (if (composer.changedInstance(state)) 4 else 2) or changed or (if (composer.changedInstance(actions)) 32 else 16)
        if (composer.O(dirty and 1, (dirty and 0x13) != 18)) {
            val title = od.b_2.Z(composer, R.string.settings_language_title)
            val onBack = actions.onBack
            // stateChanged is true when the caller's bits mark state as different (4) or
            // changedInstance reports a new instance. That or a new actions instance rebuilds the
            // remembered content. Otherwise the same object reaches showTopBar, whose own identity
            // check then reports it unchanged.
            val stateChanged = (dirty and 0xe) == 4 || composer.changedInstance(state)
            val inputsChanged = composer.changedInstance(actions) or stateChanged
            var listContent = composer.rememberedValue()
            if (inputsChanged || listContent === Composer.Empty) {
                listContent = LanguageListContent(state, actions)
                composer.updateRememberedValue(listContent)
            }
            showTopBar(title, onBack, listContent as (Any?) -> Any?, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
        val scope: ScopeUpdateScope? = composer.endRestartGroup()
        if (scope != null) {
            // The restart goes through SettingsStateLambda with the original changed and index 5;
            // showSplitScreen uses index 4 the same way.
            scope.updateScope(SettingsStateLambda(state, actions, changed, 5))
        }
    }

    /**
     * Lays out a full-size node on a Palette.ink background and calls fa.a0_2.b with title, onBack
     * and the action_back text. It then calls yb.a_2.a with a full-width modifier and a
     * TopBarListContent remembered around listContent.
     */
    @JvmStatic
    fun showTopBar(title: String, onBack: BackCallback, listContent: (Any?) -> Any?, composer: Composer, changed: Int) {
        composer.startRestartGroup(-1970947179)
        val dirty = changed or (if (composer.changed(title)) 4 else 2) or (if (composer.changedInstance(onBack)) 32 else 16) or
            (if (composer.changedInstance(listContent)) 256 else 128)
        // 0x93 keeps bits 0, 1, 4 and 7, so the second argument to O is false only for 146 = 2 +
        // 16 + 128: all three inputs unchanged with bit 0 clear.
        if (composer.O(dirty and 1, (dirty and 0x93) != 146)) {
            val columnModifier: Modifier = Modifier.fillMaxSize().background(Color(Palette.ink.toULong()), RectangleShape)
            val measurePolicy: MeasurePolicy = d0.v_2.a(Arrangement.Top, Alignment.Start, composer, 0)
            val compositeKey = composer.compoundKeyHash.hashCode()
            val locals: CompositionLocalMap = composer.currentCompositionLocalMap
            val materialized: Modifier = composer.materialize(columnModifier)
            val factory: () -> Any? = s2.f_2.b
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            c1.j_2.x(composer, measurePolicy, s2.f_2.e)
            c1.j_2.x(composer, locals, s2.f_2.d)
            c1.j_2.x(composer, compositeKey, s2.f_2.f)
            c1.j_2.t(composer, s2.f_2.g)
            c1.j_2.x(composer, materialized, s2.f_2.c)
            // title's bits 1–3 pass unchanged, and onBack's bits 4–6 shift left by 3 to bits 7–9,
            // matching onBack's place as the third argument of fa.a0_2.b.
            fa.a0_2.b(
                title, null, onBack, od.b_2.Z(composer, R.string.action_back), composer,
                (dirty and 0xe) or ((dirty shl 3) and 0x380)
            )
            val listModifier: Modifier = Modifier.fillMaxWidth()
            // Only a listContent marked as changed (256 in bits 7–9) rebuilds the wrapper. A
            // caller that keeps the same content object therefore keeps the same
            // TopBarListContent.
            val contentChanged = (dirty and 0x380) == 256
            var listBlock = composer.rememberedValue()
            if (contentChanged || listBlock === Composer.Empty) {
                listBlock = TopBarListContent(listContent)
                composer.updateRememberedValue(listBlock)
            }
            yb.a_2.a(listModifier, null, null, null, null, null, false, null, listBlock as (Any?) -> Any?, composer, 6)
            composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
        val scope: ScopeUpdateScope? = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope { c: Composer, _: Int -> showTopBar(title, onBack, listContent, c, c1.j_2.y(changed or 1)) }
        }
    }

    /**
     * Builds the main settings screen: a SettingsListContent over leadingContent, state, actions
     * and trailingContent is remembered and handed to showTopBar with the settings_title text.
     */
    @JvmStatic
    fun showSettingsScreen(
        state: SettingsUiState,
        actions: SettingsActions,
        leadingContent: ComposableLambda,
        trailingContent: ComposableLambda,
        composer: Composer,
        changed: Int
    ) {
        composer.startRestartGroup(653551334)
        val dirty = changed or (if (composer.changedInstance(state)) 4 else 2) or (if (composer.changedInstance(actions)) 256 else 128)
        // 0x2493 keeps bits 0, 1, 4, 7, 10 and 13, and the skip value 9362 is 2 + 16 + 128 + 1024
        // + 8192. state and actions supply 2 and 128 when unchanged, while bits 16, 1024 and 8192
        // come only from changed.
        if (composer.O(dirty and 1, (dirty and 0x2493) != 9362)) {
            val title = od.b_2.Z(composer, R.string.settings_title)
            val onBack = actions.onBack
            // leadingContent and trailingContent do not key the remembered SettingsListContent. A
            // new lambda for either one alone keeps the earlier object until state or actions
            // changes.
            val stateChanged = (dirty and 0xe) == 4 || composer.changedInstance(state)
            val inputsChanged = composer.changedInstance(actions) or stateChanged
            var listContent = composer.rememberedValue()
            if (inputsChanged || listContent === Composer.Empty) {
                val newContent = SettingsListContent(leadingContent, state, actions, trailingContent)
                composer.updateRememberedValue(newContent)
                listContent = newContent
            }
            showTopBar(title, onBack, listContent as (Any?) -> Any?, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
        val scope: ScopeUpdateScope? = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope { c: Composer, _: Int -> showSettingsScreen(state, actions, leadingContent, trailingContent, c, c1.j_2.y(changed or 1)) }
        }
    }

    /**
     * Builds the split-tunnelling screen around a SplitListContent keyed on state, actions and the
     * current mode.
     */
    @JvmStatic
    fun showSplitScreen(state: SettingsUiState, actions: SettingsActions, composer: Composer, changed: Int) {
        composer.startRestartGroup(490193760)
        val dirty = (if (composer.changedInstance(state)) 4 else 2) or changed or (if (composer.changedInstance(actions)) 32 else 16)
        if (composer.O(dirty and 1, (dirty and 0x13) != 18)) {
            val currentMode = state.split.mode
            val title = od.b_2.Z(composer, R.string.split_title)
            val onBack = actions.onBack
            val stateChanged = (dirty and 0xe) == 4 || composer.changedInstance(state)
            // The mode's ordinal is compared as well, so a mode change rebuilds SplitListContent
            // even when state is the same instance.
            val inputsChanged = composer.changedInstance(actions) or stateChanged or composer.changed(currentMode.ordinal)
            var listContent = composer.rememberedValue()
            if (inputsChanged || listContent === Composer.Empty) {
                listContent = SplitListContent(state, currentMode, actions)
                composer.updateRememberedValue(listContent)
            }
            showTopBar(title, onBack, listContent as (Any?) -> Any?, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
        val scope: ScopeUpdateScope? = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope(SettingsStateLambda(state, actions, changed, 4))
        }
    }

    /**
     * Turns a BCP 47 language tag into that language's name written in the language itself, with
     * its first character title-cased. A blank tag gives the settings_language_system text
     * instead.
     */
    @JvmStatic
    fun formatLanguageName(tag: String, composer: Composer): String {
        if (tag.isBlank()) {
            composer.startReplaceGroup(106141398)
            val systemName = od.b_2.Z(composer, R.string.settings_language_system)
            composer.endReplaceGroup()
            return systemName
        }
        // The non-blank path opens and closes an empty group under its own key, so both paths
        // leave a replace group at this spot and switching between them counts as a group change.
        composer.startReplaceGroup(106143508)
        composer.endReplaceGroup()
        val locale = Locale.forLanguageTag(tag)
        // getDisplayLanguage(locale) names the language in itself: "fr" gives "français", which
        // becomes "Français" because titlecase uses the same locale. An empty name, as for a tag
        // with no language part, is returned unchanged.
        val name = locale.getDisplayLanguage(locale)
        if (name.length > 0) {
            val first = name[0].titlecase(locale)
            val rest = name.substring(1)
            return first + rest
        }
        return name
    }

    @JvmStatic
    fun splitModeTitleRes(mode: Mode): Int = when (mode) {
        Mode.ALL -> R.string.split_mode_all_title
        Mode.BLOCKED -> R.string.split_mode_blocked_title
        Mode.ONLY -> R.string.split_mode_only_title
        Mode.EXCEPT -> R.string.split_mode_except_title
    }
}
