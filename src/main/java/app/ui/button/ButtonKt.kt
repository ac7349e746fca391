/*
 * Builds press- and hover-aware buttons on the Compose runtime. drawButton emits a box node that
 * holds either a loading indicator or a text row. textButton and outlinedTextButton fill in
 * defaults from AppColors and forward to drawButton, while compactButton draws its text directly.
 * Each function opens a restart group, folds per-parameter change bits into dirty, runs its body
 * only when composer.O allows it and otherwise skips to the group end, then stores a *Content
 * object with its arguments on the scope from endRestartGroup. Groups and nodes must close in the
 * reverse order they were opened.
 */
@file:JvmName("ButtonKt")
@file:OptIn(InternalComposeApi::class)

package app.ui.button

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.State
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.materialize
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import c1.O
import c1.d

import d0.w0


import fa.a0_2

import motion.Motion

import theme.AppColors
import theme.AppDimens
import theme.AppShapes

import v.e0_2

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween

import z0.h1_2
import z0.m1_2

import androidx.compose.ui.graphics.Color

/**
 * Container color used while a button is hovered or pressed.
 */
@JvmField
public val ActiveContainerColor: Long = Color(346671615).value.toLong()

/**
 * Draw a basic button.
 *
 * @param text The button text. Required.
 *
 * @param onClick A function that will be invoked when the user
 * clicks this [drawButton] element. Required.
 *
 * @param modifier This is the [Modifier] that will be applied to
 * this button [drawButton] element.
 *
 * @param enabled Whether to allow interaction on this button
 * [drawButton] element.
 *
 * @param loading Whether a progress indicator is shown instead of the text.
 *
 * @param containerColor The color of the button's container.
 *
 * @param activeContainerColor The color of the button's container
 * while it is hovered or pressed.
 *
 * @param borderColor The color of the button's border.
 *
 * @param activeBorderColor The color of the button's border
 * while it is hovered or pressed.
 *
 * @param contentColor The color of the button's text and
 * progress indicator.
 */
@Suppress("unused")
public fun drawButton(
    text: String,
    onClick: () -> Any?,
    modifier: Modifier,
    enabled: Boolean,
    loading: Boolean,
    containerColor: Long,
    activeContainerColor: Long,
    borderColor: Long,
    activeBorderColor: Long,
    contentColor: Long,
    composer: Composer,
    changed: Int
) {
    // Each parameter owns a three-bit slot in changed and dirty, starting at bit 1, and bit 0
    // forces the body to run. Inside a slot, 2 means same as last time, 4 means different and 6
    // means static. Slots the caller already filled are kept, and only the empty ones are compared
    // here.
    composer.startRestartGroup(-202469892)
    // Example: with changed 0 and a new text, slot 0 gets 4, so dirty becomes 4.
    var dirty = if ((changed and 6) == 0) (if (composer.changed(text)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.changedInstance(onClick)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.changed(modifier)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.changed(enabled)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.changed(loading)) 16384 else 8192)
    }
    // Change flags of two arguments that are always null and true.
    if ((changed and 0x30000) == 0) {
        // 0x40000 is the stability bit of this slot: when it is set the value is compared by
        // instance, otherwise by equality.
        dirty = dirty or (if (if ((changed and 0x40000) == 0) composer.changed(null) else composer.changedInstance(null)) 131072 else 65536)
    }
    if ((changed and 0x180000) == 0) {
        dirty = dirty or (if (composer.changed(true)) 1048576 else 524288)
    }
    if ((changed and 0xc00000) == 0) {
        dirty = dirty or (if (composer.changed(containerColor)) 8388608 else 4194304)
    }
    if ((changed and 0x6000000) == 0) {
        dirty = dirty or (if (composer.changed(activeContainerColor)) 67108864 else 33554432)
    }
    if ((changed and 0x30000000) == 0) {
        dirty = dirty or (if (composer.changed(borderColor)) 536870912 else 268435456)
    }
    // The mask picks bit 0 plus the low bit of each of the ten slots. Same (2) and static (6) both
    // set that low bit, so the result equals 0x12492492 only when no slot is different or
    // uncompared and bit 0 is clear; any other case makes the second argument true.
    if (composer.O(dirty and 1, (dirty and 0x12492493) != 306783378)) {
        // The first composition stores a new MutableInteractionSource and later compositions get
        // the same instance back, so pressed and hovered state survive recomposition.
        var source = composer.rememberedValue()
        val empty = Composer.Empty
        if (source === empty) {
            source = MutableInteractionSource()
            composer.updateRememberedValue(source)
        }
        val interactionSource = source as MutableInteractionSource
        // Both States come from the one remembered source, and their values are cast to Boolean
        // below, so a non-Boolean value would throw ClassCastException.
        val pressed: State<*> = a0_2.n(interactionSource, composer, 6)
        val hovered: State<*> = a.a_2.l(interactionSource, composer)
        // A 200 ms tween when Motion.isAnimated is true; otherwise snap, so the colors jump
        // straight to their targets.
        val colorSpec: FiniteAnimationSpec<Color> = if (Motion.isAnimated(composer)) tween(200) else snap()

        // Loading blocks clicks even when enabled is true, and the result goes to y.n_2.i together
        // with onClick.
        val clickable = enabled && !loading
        // Hover alone is enough to switch to the active colors; a press is not required.
        val active = (pressed.value as Boolean) || (hovered.value as Boolean)

        // Example: while active, activeContainerColor is the target; the returned State is read as
        // Color when the background is built.
        val containerColorAdjusted: State<*> = e0_2.a(
            if (active) activeContainerColor else containerColor,
            colorSpec, "buttonContainer", composer, 384, 8
        )

        val borderColorAdjusted: State<*> = e0_2.a(
            if (active) activeBorderColor else borderColor,
            colorSpec, "buttonBorder", composer, 384, 8
        )

        // An unspecified minimum width leaves it unconstrained; only the minimum height is enforced.
        val sized = modifier.fillMaxWidth().defaultMinSize(Dp.Unspecified, AppDimens.buttonMinHeight.dp)
        val shape: CornerBasedShape = AppShapes.button
        val styled = y.n_2.i(
            sized.clip(shape).background(containerColorAdjusted.value as Color, RectangleShape)
                .border(AppDimens.borderWidth.dp, borderColorAdjusted.value as Color, shape),
            interactionSource, null, clickable, null, onClick, 24
        )

        // A second State from the same source and arguments as pressed; it drives only the scale
        // target.
        val shouldShrink: State<*> = a0_2.n(interactionSource, composer, 6)
        val animated = Motion.isAnimated(composer)
        // Example: while shouldShrink is true the target is 0.975, so a 100 dp wide button is
        // scaled to 97.5 dp.
        val targetScale = if (shouldShrink.value as Boolean) 0.975f else 1.0f
        var scaleSpec: AnimationSpec<Float> = if (animated) tween(150) else snap()
        // Only when scaleSpec is the very object w.e_2.a_3 is it swapped for a remembered spring
        // with visibility threshold 0.01, rebuilt when composer.changed(0.01f) reports a change.
        // The two branches use distinct group keys so their slots are never confused.
        if (scaleSpec === w.e_2.a_3) {
            composer.startReplaceGroup(1144115775)
            val thresholdChanged = composer.changed(0.01f)
            var spec = composer.rememberedValue()
            if (thresholdChanged || spec === empty) {
                spec = spring(visibilityThreshold = 0.01f)
                composer.updateRememberedValue(spec)
            }
            scaleSpec = spec as SpringSpec<Float>
            // Each group opened with startReplaceGroup must be closed by endReplaceGroup on every
            // branch so slot positions stay aligned between compositions.
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(1144225701)
            composer.endReplaceGroup()
        }
        val buttonScale: State<*> = w.e_2.a(targetScale, Float.VectorConverter, scaleSpec, null, "press", composer, 24576, 0)
        // A new PressScale is built only when composer.changed reports a different buttonScale
        // State, so graphicsLayer otherwise keeps the same block instance.
        val scaleChanged = composer.changed(buttonScale)
        var layerBlock = composer.rememberedValue()
        if (scaleChanged || layerBlock === empty) {
            layerBlock = PressScale(buttonScale)
            composer.updateRememberedValue(layerBlock)
        }

        // The layer and alpha come after clip, background, border and y.n_2.i in the chain. Only
        // the padding and the child content are drawn inside them, and the container and border
        // drawn earlier are not. Disabled gives alpha 0.38, while loading alone does not dim.
        val padded = styled.graphicsLayer(layerBlock as PressScale).alpha(if (enabled) 1.0f else 0.38f)
            .padding(AppDimens.contentPadding.dp)

        // The box node is set up in a fixed order: measure policy, composition locals, key, the
        // pending update, then the materialized modifier. The s2.f_2 values fetched here are
        // reused for the row node below.
        val boxPolicy = d0.p_2.d(Alignment.Center, false)
        val boxKey = composer.compoundKeyHash.hashCode()
        val boxLocalMap: CompositionLocalMap = composer.currentCompositionLocalMap
        val boxModifier = composer.materialize(padded)
        val constructor: s2.a0_2 = s2.f_2.b
        // This call pairs with the endNode after the loading/text branch; createNode runs only
        // while inserting, and otherwise the existing node is reused.
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        val setPolicy: s2.e_2 = s2.f_2.e
        c1.j_2.x(composer, boxPolicy, setPolicy)
        val setLocalMap: s2.e_2 = s2.f_2.d
        c1.j_2.x(composer, boxLocalMap, setLocalMap)
        val setKey: s2.e_2 = s2.f_2.f
        c1.j_2.x(composer, boxKey, setKey)
        val applyPending: s2.d_2 = s2.f_2.g
        c1.j_2.t(composer, applyPending)
        val setModifier: s2.e_2 = s2.f_2.c
        c1.j_2.x(composer, boxModifier, setModifier)
        val base: Modifier = Modifier
        // The two branches open replace groups with different keys, so switching loading on or off
        // swaps the slot contents instead of mixing them.
        if (loading) {
            composer.startReplaceGroup(-5749028)
            z0.r0_2.a(
                base.size(AppDimens.indicatorSize.dp),
                contentColor, AppDimens.indicatorStroke, 0L, 0, 0.0f, composer, 438
            )
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(-5509739)
            // The row spaces its children by AppDimens.itemSpacing and centers them vertically.
            val rowPolicy: MeasurePolicy = w0.a(Arrangement.spacedBy(AppDimens.itemSpacing.dp), Alignment.CenterVertically, composer, 54)
            val rowKey = composer.compoundKeyHash.hashCode()
            val rowLocalMap: CompositionLocalMap = composer.currentCompositionLocalMap
            val rowModifier = composer.materialize(base)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            c1.j_2.x(composer, rowPolicy, setPolicy)
            c1.j_2.x(composer, rowLocalMap, setLocalMap)
            c1.j_2.x(composer, rowKey, setKey)
            c1.j_2.t(composer, applyPending)
            c1.j_2.x(composer, rowModifier, setModifier)
            // An empty group is kept so the slot layout stays stable between compositions.
            composer.startReplaceGroup(87596568)
            composer.endReplaceGroup()
            // (dirty and 0xe) forwards the change bits of text into slot 0, and 0x180 marks slot 2
            // (contentColor) as static. Example: if text did not change, slot 0 gets 2.
            h1_2.b(
                text, null, contentColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                composer.consume(m1_2.a).labelLarge, composer,
                (dirty and 0xe) or 0x180, 0, 131066
            )
            // Closes the row node, then the text replace group; the box node opened earlier is
            // closed after the branch.
            composer.endNode()
            composer.endReplaceGroup()
        }
        composer.endNode()
    } else {
        // Nothing tracked changed, so the group's previous output is kept as it is.
        composer.skipToGroupEnd()
    }
    // endRestartGroup returns null when no scope is needed; otherwise the stored object carries
    // the caller's original changed rather than dirty.
    val scope: ScopeUpdateScope? = composer.endRestartGroup()
    if (scope != null) {
        scope.d = ButtonContent(
            text, onClick, modifier, enabled, loading, containerColor,
            activeContainerColor, borderColor, activeBorderColor, contentColor, changed
        )
    }
}

/**
 * Draw a filled text button.
 *
 * @param modifier                the [Modifier] to be applied to this
 *                                button
 * @param enabled                 controls the enabled state of this button. When `false`, this component
 *                                will not respond to clicks and is drawn at reduced opacity.
 */
@Suppress("unused")
public fun textButton(
    text: String, onClick: () -> Any?,
    modifier: Modifier?,
    enabled: Boolean,
    selected: Boolean,
    composer: Composer,
    changed: Int,
    defaults: Int
) {
    composer.startRestartGroup(1646388714)
    // The text and onClick slots are always compared here, whatever the caller put in changed.
    val known = changed or (if (composer.changed(text)) 4 else 2) or (if (composer.changedInstance(onClick)) 32 else 16)
    // In defaults, bit 4 means modifier was left at its default and bit 8 means enabled was; a
    // default parameter is marked static (0x180 or 0xc00) and is not compared.
    val modifierDefault = defaults and 4
    var dirty: Int
    var currentModifier = modifier
    if (modifierDefault != 0) {
        dirty = known or 0x180
    } else {
        dirty = known or (if (composer.changed(modifier)) 256 else 128)
    }
    val enabledDefault = defaults and 8
    dirty = if (enabledDefault != 0) dirty or 0xc00 else dirty or (if (composer.changed(enabled)) 2048 else 1024)
    // 0x1b6000 marks the three slots after enabled as static, so they never block skipping.
    dirty = dirty or 0x1b6000
    var currentEnabled = enabled
    var currentSelected = selected
    // Same check as in drawButton over eight slots: 0x92493 picks bit 0 and each slot's low bit,
    // and 599186 is the all-same-or-static pattern.
    if (composer.O(dirty and 1, (0x92493 and dirty) != 599186)) {
        // Defaults are resolved only when the body runs. A null modifier passed without bit 4 in
        // defaults throws at the !! in the call below.
        currentModifier = if (modifierDefault != 0) Modifier else currentModifier
        if (enabledDefault != 0) {
            currentEnabled = true
        }
        val containerColor = AppColors.buttonContainer
        val borderColor = AppColors.buttonBorder
        val activeBorderColor = AppColors.accent
        // In the call below, slots 0–3 (text, onClick, modifier, enabled) come from dirty;
        // loading, the null and true slots and the first three colors are marked static by
        // 0x1f6000 and 0x36c00000, so drawButton skips comparing them.
        val contentColor = AppColors.buttonContent
        // Hover and press highlight the border in the accent color while the container uses
        // ActiveContainerColor.
        drawButton(
            text, onClick, currentModifier!!, currentEnabled, false,
            containerColor, ActiveContainerColor, borderColor, activeBorderColor, contentColor, composer,
            (dirty and 0x1c00) or ((dirty and 0xe) or 0x36c00000 or (dirty and 0x70) or (dirty and 0x380)) or 0x1f6000
        )
        // selected is not passed to drawButton; once the body has run, the restart object receives
        // true for it.
        currentSelected = true
    } else {
        composer.skipToGroupEnd()
    }
    val scope: ScopeUpdateScope? = composer.endRestartGroup()
    if (scope != null) {
        scope.d = TextButtonContent(text, onClick, currentModifier, currentEnabled, currentSelected, changed, defaults)
    }
}

/**
 * Draw an outlined text button.
 *
 * @param modifier                the [Modifier] to be applied to this
 *                                button
 * @param enabled                 controls the enabled state of this button. When `false`, this component
 *                                will not respond to clicks and is drawn at reduced opacity.
 * @param loading                 whether a progress indicator is shown instead of the text.
 */
@Suppress("unused")
public fun outlinedTextButton(
    text: String, onClick: () -> Any?,
    modifier: Modifier?, enabled: Boolean,
    loading: Boolean, expanded: Boolean,
    composer: Composer,
    changed: Int,
    defaults: Int
) {
    composer.startRestartGroup(-280367816)
    val known = changed or (if (composer.changed(text)) 4 else 2) or (if (composer.changedInstance(onClick)) 32 else 16)
    val modifierDefault = defaults and 4
    var dirty: Int
    var currentModifier = modifier
    if (modifierDefault != 0) {
        dirty = known or 0x180
    } else {
        dirty = known or (if (composer.changed(modifier)) 256 else 128)
    }
    val enabledDefault = defaults and 8
    dirty = if (enabledDefault != 0) dirty or 0xc00 else dirty or (if (composer.changed(enabled)) 2048 else 1024)
    // Bit 0x10 of defaults stands for loading; when set, loading is static (0x6000) and resolves
    // to false.
    val loadingDefault = defaults and 0x10
    dirty = if (loadingDefault != 0) dirty or 0x6000 else dirty or (if (composer.changed(loading)) 16384 else 8192)
    // 0x1b0000 marks the two slots after loading as static.
    dirty = dirty or 0x1b0000
    var currentEnabled = enabled
    var currentLoading = loading
    var currentExpanded = expanded
    if (composer.O(dirty and 1, (0x92493 and dirty) != 599186)) {
        currentModifier = if (modifierDefault != 0) Modifier else currentModifier
        if (enabledDefault != 0) {
            currentEnabled = true
        }
        if (loadingDefault != 0) {
            currentLoading = false
        }
        // The outlined variant uses the transparent container color, so only the border and text
        // show until hovered.
        val containerColor = Color.Transparent.value.toLong()
        // The border turns from AppColors.outline to AppColors.buttonBorder on hover or press,
        // while the container fades from transparent to ActiveContainerColor.
        val borderColor = AppColors.outline
        val activeBorderColor = AppColors.buttonBorder
        // For the call below, slots 0–4, including loading (0xe000), come from dirty, and the rest
        // are marked static.
        val contentColor = AppColors.outlinedContent
        drawButton(
            text, onClick, currentModifier!!, currentEnabled, currentLoading,
            containerColor, ActiveContainerColor, borderColor, activeBorderColor, contentColor, composer,
            (dirty and 0x380) or ((dirty and 0xe) or 0x36c00000 or (dirty and 0x70)) or
                (dirty and 0x1c00) or (dirty and 0xe000) or 0x1f0000
        )
        // expanded is not passed to drawButton; once the body has run, the restart object receives
        // true for it.
        currentExpanded = true
    } else {
        composer.skipToGroupEnd()
    }
    val scope: ScopeUpdateScope? = composer.endRestartGroup()
    if (scope != null) {
        scope.d = OutlinedTextButtonContent(
            text, onClick, currentModifier, currentEnabled, currentLoading,
            currentExpanded, changed, defaults
        )
    }
}

/**
 * Draw a compact clickable text.
 *
 * @param modifier                the applied [Modifier]
 * @param textColor               the color of the text
 */
@Suppress("unused")
public fun compactButton(
    text: String, onClick: () -> Any?,
    modifier: Modifier?, enabled: Boolean,
    textColor: Long,
    composer: Composer,
    changed: Int,
    defaults: Int
) {
    composer.startRestartGroup(-1272615533)
    // Unlike textButton, this respects slots the caller already filled and compares only the empty
    // ones.
    var known = if ((changed and 6) == 0) (if (composer.changed(text)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        known = known or (if (composer.changedInstance(onClick)) 32 else 16)
    }
    val modifierDefault = defaults and 4
    var currentModifier = modifier
    if (modifierDefault != 0) {
        known = known or 0x180
    } else if ((changed and 0x180) == 0) {
        known = known or (if (composer.changed(modifier)) 256 else 128)
    }
    // The enabled slot is always marked static (0xc00), and a default textColor adds 0x6000,
    // giving 0x6c00.
    var dirty = known or 0xc00
    val colorDefault = defaults and 0x10
    if (colorDefault != 0) {
        dirty = known or 0x6c00
    } else if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.changed(textColor)) 16384 else 8192)
    }
    var currentEnabled = enabled
    var currentColor = textColor
    // Five slots are checked: 0x2493 picks bit 0 and each slot's low bit, and 9362 (0x2492) means
    // every slot is same or static.
    if (composer.O(dirty and 1, (dirty and 0x2493) != 9362)) {
        if (modifierDefault != 0) {
            currentModifier = Modifier
        }
        if (colorDefault != 0) {
            currentColor = AppColors.accent
        }
        var source = composer.rememberedValue()
        if (source === Composer.Empty) {
            source = MutableInteractionSource()
            composer.updateRememberedValue(source)
        }
        val interactionSource = source as MutableInteractionSource
        // bodyMedium is read from the value that composer.consume returns for m1_2.a.
        val style: TextStyle = composer.consume(m1_2.a).bodyMedium

        val finalModifier = y.n_2.i(
            currentModifier!!.clip(AppShapes.compactButton),
            interactionSource, null, true, null, onClick, 24
        ).defaultMinSize(Dp.Unspecified, AppDimens.buttonMinHeight.dp)
        // The same padding is used on all four sides.
        val padding = AppDimens.compactPadding

        // (dirty shr 6) moves the textColor slot (bits 13–15) into slot 2 of h1_2.b. Example: a
        // changed color sets 16384 in dirty, which shifts to 256, the different value for slot 2.
        h1_2.b(
            text, finalModifier.padding(padding.dp, padding.dp).alpha(1.0f), currentColor,
            0L, null, null, 0L, null, 0L, 0, false, 0, 0, style, composer,
            (dirty and 0xe) or ((dirty shr 6) and 0x380), 0, 131064
        )
        currentEnabled = true
    } else {
        composer.skipToGroupEnd()
    }
    val scope: ScopeUpdateScope? = composer.endRestartGroup()
    if (scope != null) {
        scope.d = CompactButtonContent(text, onClick, currentModifier, currentEnabled, currentColor, changed, defaults)
    }
}
