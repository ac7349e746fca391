package lambdas

import account.AccountState
import ads.AdBanner
import android.graphics.Typeface
import android.text.Spannable
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import animation.AnimationHolder
import animation.AnimationSpecs
import app.zennoza.vpn.R
import app.zennoza.vpn.data.api.SubscriptionConfig
import apps.AppItem
import cache.FallbackTypeface
import composable.ComposableLambda
import composable.Lambdas
import coroutines.ApiScope
import font.FontFamilyResolver
import font.FontWeight
import font.ResolvedTypeface
import foundation.FontHolder
import geometry.PointerTimestamp
import app.ui.CaseLambda
import gestures.ContentLambda
import app.ui.LambdaDispatch
import app.ui.Orientation
import gestures.PressAwaiter
import gestures.ScrollHolder
import gestures.ScrollWrapper
import gestures.ScrollableState
import app.ui.SuspendLambdaBranch
import app.ui.SwitchLambda
import home.HomeScreen
import home.ProgressIndicator
import interaction.InteractionSource
import layout.Arrangements
import layout.BoxWithConstraintsScope
import layout.ColumnPolicies
import layout.PaddingModifiers
import layout.SizeModifiers
import lists.ItemBuilder
import lists.ListBuilder
import model.AccountModel
import modifier.Alignments
import modifier.ComposedModifier
import modifier.EmptyModifier
import modifier.Modifier
import motion.AnimationDefaults
import motion.ClockFunction
import node.NodeUpdaters
import platform.CompositionLocals
import platformtext.TypefaceResolver
import pointer.PointerInput
import resources.Preconditions
import runtime.BooleanState
import runtime.ComposerCompanion
import runtime.ComposerImpl
import runtime.FrameClock
import runtime.PointerTimestampState
import runtime.SettingsRow
import scroll.ScrollModifiers
import sections.ListSections
import app.settings.SettingsActions
import app.settings.SettingsUi
import settings.SplitRow
import spans.TypefaceSpanCompat
import ads.ConnectionIndicator
import ads.ConnectionState
import ads.NetworkAd
import ads.UiState
import ads.ViewModelDeps
import textlayout.ParagraphStyle
import theme.Dimens
import units.Constraints
import units.LayoutDirection
import visibility.AnimationHolder2
import visibility.EnterTransitions
import visibility.SwitchSpec
import visibility.SwitchTransition
import visibility.TransitionSpec
import app.vpn.util.AppUtils

/**
 * One Function3 serving several composable bodies and a span callback; kind selects the branch,
 * and the two captures and three arguments are cast to types that depend on kind, so a wrong
 * pairing fails with ClassCastException.
 */
class ScreenContentFunction(
    val kind: Int,
    val secondCapture: Any?,
    val firstCapture: Any?
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * For the composable branches second is the composer and third the changed-flags Int; only
     * kind 2 reads first as a paragraph style and second and third as span bounds.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        val baseModifier = EmptyModifier.INSTANCE
        val emptyKey = ComposerCompanion.empty
        val unit = Unit
        val argument = firstCapture
        val target = secondCapture
        when (kind) {
            0 -> {
                val viewModel = target as SwitchLambda
                val onScrolledAway = argument as InteractionSource
                val composer = second as ComposerImpl
                composer.startReplaceableGroup(-102778667)
                var snapshot = composer.rememberedValue()
                // A remembered slot holds emptyKey only on first composition, so each remember
                // block runs once and later compositions reuse the stored object.
                if (snapshot === emptyKey) {
                    snapshot = FrameClock.remember(composer)
                    composer.updateRememberedValue(snapshot)
                }
                val diffState = snapshot as ApiScope
                var pendingSnapshot = composer.rememberedValue()
                if (pendingSnapshot === emptyKey) {
                    pendingSnapshot = FrameClock.mutableStateOf(null)
                    composer.updateRememberedValue(pendingSnapshot)
                }
                val pending = pendingSnapshot as BooleanState
                val stateFlow = FrameClock.derive(viewModel, composer)
                val keysChanged: Boolean = composer.changed(onScrolledAway)
                var savedLambda = composer.rememberedValue()
                // The callback is rebuilt when onScrolledAway changes, so it never keeps a stale
                // interaction source.
                if (keysChanged || savedLambda === emptyKey) {
                    savedLambda = CaseLambda(18, pending, onScrolledAway)
                    composer.updateRememberedValue(savedLambda)
                }
                FrameClock.effect(
                    onScrolledAway,
                    savedLambda as Function1<*, *>,
                    composer
                )
                // The pointer handler captures diffState, pending, onScrolledAway and stateFlow,
                // so a change in any of them must rebuild it; otherwise gestures would act on old
                // state.
                val handlerKeysChanged: Boolean = composer.changedInstance(diffState) or composer.changed(onScrolledAway) or composer.changed(stateFlow)
                var savedHandler = composer.rememberedValue()
                if (handlerKeysChanged || savedHandler === emptyKey) {
                    savedHandler = ScreenPointerHandler(diffState, pending, onScrolledAway, stateFlow)
                    composer.updateRememberedValue(savedHandler)
                }
                val modifier = PointerInput.pointerInput(baseModifier, onScrolledAway, savedHandler as PointerInputEventHandler)
                // Every startReplaceableGroup must be closed by end(false) before returning, or
                // the composer's group stack is left unbalanced.
                composer.end(false)
                return modifier
            }
            1 -> {
                val navHost = target as RtlHolder
                val state = navHost.direction
                val clock = argument as InteractionSource
                val composer = second as ComposerImpl
                composer.startReplaceableGroup(-2137546592)
                // Right-to-left layout affects only horizontal scrolling, so the reverse flag
                // stays true for vertical orientation or a left-to-right layout.
                val instance = composer.consume(CompositionLocals.layoutDirection) == LayoutDirection.Rtl
                val propState = state.value as Orientation == Orientation.Vertical || !instance
                val keyedState = composer.changed(navHost)
                var thirdState = composer.rememberedValue()
                if (keyedState || thirdState === emptyKey) {
                    thirdState = LambdaDispatch(17, navHost)
                    composer.updateRememberedValue(thirdState)
                }
                val lambda = FrameClock.derive(thirdState as Function1<*, *>, composer)
                var scrollState = composer.rememberedValue()
                // The scroll state is created once and kept even when navHost changes; only the
                // derived lambda it reads reflects later updates.
                if (scrollState === emptyKey) {
                    val demand = ScrollHolder(lambda, 0)
                    val wrapper = ScrollWrapper(demand)
                    composer.updateRememberedValue(wrapper)
                    scrollState = wrapper
                }
                val validator = scrollState as ScrollableState
                val validatorChanged = composer.changed(validator) or composer.changed(navHost)
                var gestureHandler = composer.rememberedValue()
                if (validatorChanged || gestureHandler === emptyKey) {
                    gestureHandler = ScrollGestureHandler(validator, navHost)
                    composer.updateRememberedValue(gestureHandler)
                }
                // Scrolling is enabled only when maxScroll is nonzero, so content that fits gives
                // no scroll gesture.
                val focus = PressAwaiter.create(
                    gestureHandler as ScrollGestureHandler,
                    state.value as Orientation,
                    navHost.maxScroll.floatValue != 0f,
                    propState,
                    clock
                )
                composer.end(false)
                return focus
            }
            2 -> {
                val subscribe = target as Spannable
                val resume = argument as FontHolder
                val check = first as ParagraphStyle
                val spanStart = second as Int
                val spanEnd = third as Int
                val name = check.fontFamily
                // A missing weight falls back to Normal and a missing style to 0.
                val weight = check.weight ?: FontWeight.Normal
                val style = check.style
                val resumedIndex = if (style != null) {
                        style.value
                    } else {
                        0
                    }
                val ctx = check.variation
                // A missing variation becomes 65535, the value passed on to the resolver when none
                // is set.
                val contextIndex = if (ctx != null) {
                        ctx.value
                    } else {
                        65535
                    }
                val span = resume.typefaceSource as TypefaceResolver
                val font = (span.fontFamilyResolver as FontFamilyResolver).resolve(name, weight, resumedIndex, contextIndex)
                // A result that is not already resolved is wrapped in FallbackTypeface and stored
                // in span.pending, so the resolver keeps a reference to the latest pending load.
                val tail = if (font !is ResolvedTypeface) {
                        val pending = span.pending
                        (FallbackTypeface(font, pending).also({ span.pending = it })).value
                    } else {
                        font.value
                    }
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge of the
                // span does not take this typeface.
                subscribe.setSpan(TypefaceSpanCompat(1, tail as Typeface), spanStart, spanEnd, 33)
                return unit
            }
            3 -> {
                val future = target as Function0<*>
                val holder = argument as Function1<Any?, Any?>
                val composer = second as ComposerImpl
                composer.startReplaceableGroup(759876635)
                var timeState = composer.rememberedValue()
                if (timeState === emptyKey) {
                    timeState = FrameClock.timeOf(future)
                    composer.updateRememberedValue(timeState)
                }
                val tracker = timeState as PointerTimestampState
                var pointer = composer.rememberedValue()
                // The animation starts at the tracker's value at first composition and uses the
                // visibility threshold as its end value.
                if (pointer === emptyKey) {
                    val current = (tracker.value as PointerTimestamp).value
                    val start = PointerTimestamp(current)
                    val converter = AnimationDefaults.converter
                    val threshold = AnimationDefaults.visibilityThreshold
                    val end = PointerTimestamp(threshold)
                    pointer = AnimationHolder(start, converter, end, 8)
                    composer.updateRememberedValue(pointer)
                }
                val handler = pointer as AnimationHolder
                val valid: Boolean = composer.changedInstance(handler)
                var validationKey = composer.rememberedValue()
                // The launched effect keeps the tracker and the animation holder in step; its key
                // is Unit, so it is started once and not restarted on recomposition.
                if (valid || validationKey === emptyKey) {
                    validationKey = SuspendLambdaBranch(tracker, handler, null, 17)
                    composer.updateRememberedValue(validationKey)
                }
                FrameClock.launchedEffect(composer, unit, validationKey as Function2<*, *, *>)
                val timeRadio = handler.animatable
                val timeChanged: Boolean = composer.changed(timeRadio)
                var validator = composer.rememberedValue()
                if (timeChanged || validator === emptyKey) {
                    validator = ClockFunction(timeRadio, 0)
                    composer.updateRememberedValue(validator)
                }
                // The caller builds the modifier from a lambda that reads the animated value, so
                // each read sees the current frame.
                val timeout = holder.invoke(validator as Function0<*>) as Modifier
                composer.end(false)
                return timeout
            }
            4 -> {
                val session = target as AccountState
                val cookie = argument as BooleanState
                val composer = second as ComposerImpl
                val lifecycle = third as Int
                // Bit 0 set with bit 4 clear means the arguments may be unchanged, so
                // composer.skipping can skip this body; otherwise it must run.
                val active = (lifecycle and 0x11) != 16
                if (composer.skipping(lifecycle and 1, active)) {
                    val start = Arrangements.start
                    val initial = ColumnPolicies.measurePolicy(Arrangements.spacedBy(Dimens.itemSpacing), Alignments.start, composer, 0)
                    val dispose = composer.currentCompositeKeyHash.hashCode()
                    val scopeId = composer.currentRecomposeScope()
                    val modifier = ComposedModifier.materialize(composer, baseModifier)
                    val callback = NodeUpdaters.factory
                    // A reusable layout node is created on first insert and reused afterwards; the
                    // setters below write policy, locals, key hash and modifier in this order.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(callback)
                    }
                    else {
                        composer.useNode()
                    }
                    FrameClock.setValue(composer, initial, NodeUpdaters.setMeasurePolicy)
                    FrameClock.setValue(composer, scopeId, NodeUpdaters.setLocalMap)
                    FrameClock.setValue(composer, dispose, NodeUpdaters.setKeyHash)
                    FrameClock.runUpdate(composer, NodeUpdaters.applyKeyHash)
                    FrameClock.setValue(composer, modifier, NodeUpdaters.setModifier)
                    ProgressIndicator.show(cookie.value as AccountModel, session, composer, 8)
                    composer.end(true)
                }
                else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            5 -> {
                val livingSnapshot = target as UiState
                val width = argument as ViewModelDeps
                val granularity = first as BoxWithConstraintsScope
                val composer = second as ComposerImpl
                var active = third as Int
                // When neither bit 1 nor bit 2 says whether the scope changed, ask the composer: 4
                // marks changed, 2 marks unchanged.
                if ((active and 6) == 0) {
                    active = active or if (composer.changed(granularity)) 4 else 2
                }
                val stopped = (active and 0x13) != 18
                val startOfModifierChain = active and 1
                val applier = composer.applier
                if (composer.skipping(startOfModifierChain, stopped)) {
                    val density = granularity.density
                    val constraint = granularity.constraints
                    // With unbounded height the minimum is infinite; otherwise the column is at
                    // least the available height in dp, so short content can still centre
                    // vertically.
                    val init = if (Constraints.hasBoundedHeight(constraint)) {
                            density.toDp(Constraints.maxHeight(constraint))
                        }
                        else {
                            Float.POSITIVE_INFINITY
                        }
                    val add = SizeModifiers.heightIn(
                        ScrollModifiers.verticalScroll(SizeModifiers.fillMaxWidth, ScrollModifiers.rememberScrollState(composer)),
                        init,
                        0f,
                        2
                    )
                    // The same 20 is reused later as the spacer height above the decision card.
                    val horizontalPadding = 20f
                    val affix = PaddingModifiers.padding(add, horizontalPadding, 0f, 2)
                    val alignment = Alignments.centerHorizontally
                    val policy = ColumnPolicies.measurePolicy(Arrangements.center, alignment, composer, 54)
                    val currentCompositeKeyHash = composer.currentCompositeKeyHash.hashCode()
                    val scopeId = composer.currentRecomposeScope()
                    val outerModifier = ComposedModifier.materialize(composer, affix)
                    val declaration = NodeUpdaters.factory
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(declaration)
                    }
                    else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = NodeUpdaters.setMeasurePolicy
                    FrameClock.setValue(composer, policy, setMeasurePolicy)
                    val setLocalMap = NodeUpdaters.setLocalMap
                    FrameClock.setValue(composer, scopeId, setLocalMap)
                    val setKeyHash = NodeUpdaters.setKeyHash
                    FrameClock.setValue(composer, currentCompositeKeyHash, setKeyHash)
                    val applyKeyHash = NodeUpdaters.applyKeyHash
                    FrameClock.runUpdate(composer, applyKeyHash)
                    val setModifier = NodeUpdaters.setModifier
                    FrameClock.setValue(composer, outerModifier, setModifier)

                    val top = Arrangements.top
                    val headerPolicy = ColumnPolicies.measurePolicy(top, alignment, composer, 48)
                    val headerHash = composer.currentCompositeKeyHash.hashCode()
                    val headerScope = composer.currentRecomposeScope()
                    val headerModifier = ComposedModifier.materialize(composer, baseModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(declaration)
                    }
                    else {
                        composer.useNode()
                    }
                    FrameClock.setValue(composer, headerPolicy, setMeasurePolicy)
                    FrameClock.setValue(composer, headerScope, setLocalMap)
                    FrameClock.setValue(composer, headerHash, setKeyHash)
                    FrameClock.runUpdate(composer, applyKeyHash)
                    FrameClock.setValue(composer, headerModifier, setModifier)
                    val label = livingSnapshot.label
                    val connectionState = livingSnapshot.state
                    HomeScreen.Title(label, width.titleAction, composer, 0)
                    PaddingModifiers.spacer(composer, SizeModifiers.height(baseModifier, 12f))
                    val expected = livingSnapshot.connection
                    // Each optional section opens its own group with a different key in either
                    // case, so showing or hiding it keeps the slot table consistent.
                    if (expected == null) {
                        composer.startReplaceableGroup(-1887971958)
                    }
                    else {
                        composer.startReplaceableGroup(-1887971957)
                        HomeScreen.ConnectionDetails(expected, livingSnapshot.label, width, composer, 0)
                    }
                    composer.end(false)
                    // This end(true) closes the header node; the later pairs close the controls,
                    // footer and outer column nodes.
                    composer.end(true)

                    val node = PaddingModifiers.padding(baseModifier, 0f, 24f, 1)
                    val layoutDefaults = ColumnPolicies.measurePolicy(top, alignment, composer, 48)
                    val dialog = composer.currentCompositeKeyHash.hashCode()
                    val initEntry = composer.currentRecomposeScope()
                    val controlsModifier = ComposedModifier.materialize(composer, node)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(declaration)
                    }
                    else {
                        composer.useNode()
                    }
                    FrameClock.setValue(composer, layoutDefaults, setMeasurePolicy)
                    FrameClock.setValue(composer, initEntry, setLocalMap)
                    FrameClock.setValue(composer, dialog, setKeyHash)
                    FrameClock.runUpdate(composer, applyKeyHash)
                    FrameClock.setValue(composer, controlsModifier, setModifier)
                    HomeScreen.ConnectionButtons(livingSnapshot, composer, 8)
                    PaddingModifiers.spacer(composer, SizeModifiers.height(baseModifier, 18f))
                    val connected = ConnectionState.CONNECTED
                    // Any state other than CONNECTED or DISCONNECTED counts as busy; the error
                    // indicator appears only while disconnected.
                    val indicator = if (connectionState == connected) {
                            ConnectionIndicator.CONNECTED
                        }
                        else if (connectionState != ConnectionState.DISCONNECTED) {
                            ConnectionIndicator.BUSY
                        }
                        else if (livingSnapshot.error) {
                            ConnectionIndicator.ERROR
                        }
                        else {
                            ConnectionIndicator.IDLE
                        }
                    // Connecting and the other in-between states show a cancel action;
                    // disconnecting shows its status text instead.
                    val actionRes = when (connectionState) {
                        ConnectionState.CONNECTED -> R.string.action_disconnect
                        ConnectionState.DISCONNECTED -> R.string.action_connect
                        ConnectionState.DISCONNECTING -> R.string.status_disconnecting
                        else -> R.string.action_cancel
                    }
                    val source = Preconditions.stringRes(composer, actionRes)
                    val entry = Preconditions.stringRes(composer, HomeScreen.statusText(connectionState))
                    // The button is disabled only while disconnecting, so a second request cannot
                    // be sent mid-teardown.
                    val enabled = connectionState != ConnectionState.DISCONNECTING
                    AppUtils.RingIndicator(indicator, source, entry, width.prefs, null, enabled, 0f, composer, 0)
                    PaddingModifiers.spacer(composer, SizeModifiers.height(baseModifier, 22f))
                    val visible = connectionState == connected
                    val enter = EnterTransitions.fadeIn()
                    val fadeSpec = AnimationSpecs.spring(0f, 400f, null, 5)
                    val none = SwitchSpec.NONE
                    val fade = AnimationHolder2(fadeSpec)
                    val transitionSpec = TransitionSpec(fade, null, null, 126)
                    // The connected-only content fades in and uses a spring for its transition.
                    SwitchTransition.Show(
                        visible,
                        null,
                        enter,
                        SwitchSpec(transitionSpec),
                        null,
                        Lambdas.rememberComposable(-1453270662, ContentLambda(8, livingSnapshot), composer),
                        composer,
                        1600518
                    )
                    val powerPlugged = livingSnapshot.decision
                    if (powerPlugged == null) {
                        composer.startReplaceableGroup(1498569935)
                    }
                    else {
                        composer.startReplaceableGroup(1498569936)
                        PaddingModifiers.spacer(composer, SizeModifiers.height(baseModifier, horizontalPadding))
                        HomeScreen.DecisionCard(powerPlugged, width, composer, 0)
                    }
                    composer.end(false)
                    composer.end(true)

                    val footerPolicy = ColumnPolicies.measurePolicy(top, Alignments.start, composer, 0)
                    val footerHash = composer.currentCompositeKeyHash.hashCode()
                    val footerScope = composer.currentRecomposeScope()
                    val footerModifier = ComposedModifier.materialize(composer, baseModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(declaration)
                    }
                    else {
                        composer.useNode()
                    }
                    FrameClock.setValue(composer, footerPolicy, setMeasurePolicy)
                    FrameClock.setValue(composer, footerScope, setLocalMap)
                    FrameClock.setValue(composer, footerHash, setKeyHash)
                    FrameClock.runUpdate(composer, applyKeyHash)
                    FrameClock.setValue(composer, footerModifier, setModifier)
                    val currentTime: SubscriptionConfig? = livingSnapshot.subscription
                    if (currentTime == null) {
                        composer.startReplaceableGroup(-458547185)
                    }
                    else {
                        composer.startReplaceableGroup(-458547184)
                        HomeScreen.SubscriptionPanel(currentTime, width.userId, composer, 0)
                    }
                    composer.end(false)
                    PaddingModifiers.spacer(composer, SizeModifiers.height(baseModifier, 16f))
                    composer.end(true)
                    composer.end(true)
                }
                else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            6 -> {
                val root = target as NetworkAd
                val appInfo = argument as Function2<*, *, *>
                val newHeight = first as BoxWithConstraintsScope
                val composer = second as ComposerImpl
                var boxScope = third as Int
                if ((boxScope and 6) == 0) {
                    boxScope = boxScope or if (composer.changed(newHeight)) 4 else 2
                }
                // The banner width is the available width in dp, raised to at least 280; an
                // unbounded width becomes Int.MAX_VALUE through toInt.
                val with = (boxScope and 0x13) != 18
                val startOfModifierChain = 1 and boxScope
                if (composer.skipping(startOfModifierChain, with)) {
                    val density = newHeight.density
                    val constraint = newHeight.constraints
                    val firstPx = if (Constraints.hasBoundedWidth(constraint)) {
                            density.toDp(Constraints.maxWidth(constraint))
                        }
                        else {
                            Float.POSITIVE_INFINITY
                        }
                    val sdk = firstPx.toInt().coerceAtLeast(280)
                    val launcher = root.provider
                    val network = root.unitId
                    // Only the admob and yandex providers render a banner; any other provider
                    // opens an empty group and shows nothing.
                    if (launcher == "admob") {
                        composer.startReplaceableGroup(-1754008089)
                        AdBanner.admob(network, sdk, appInfo, composer, 0)
                        composer.end(false)
                    }
                    else {
                        if (launcher == "yandex") {
                            composer.startReplaceableGroup(-1754005561)
                            AdBanner.yandex(network, sdk, appInfo, composer, 0)
                        }
                        else {
                            composer.startReplaceableGroup(1458097671)
                        }
                        composer.end(false)
                    }
                }
                else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            7 -> {
                val appInfo = target as AppItem
                val appModel = argument as SettingsActions
                val composer = second as ComposerImpl
                val lifecycle = third as Int
                val with = (lifecycle and 0x11) != 16
                val api = lifecycle and 1
                if (composer.skipping(api, with)) {
                    val id = Lambdas.rememberComposable(-1086992584, SettingsRow(24, appInfo, appModel), composer)
                    SettingsUi.showCard(id, composer, 6)
                }
                else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            8 -> {
                val appInfo = target as Set<*>
                val appModel = argument as SettingsActions
                val composer = second as ComposerImpl
                val lifecycle = third as Int
                val with = (lifecycle and 0x11) != 16
                val api = lifecycle and 1
                if (composer.skipping(api, with)) {
                    // The header shows the number of selected entries through a format string.
                    val id = Preconditions.stringResFormat(R.string.split_selected, arrayOf<Any?>(appInfo.size), composer)
                    val content: ComposableLambda?
                    if (!appInfo.isEmpty()) {
                        composer.startReplaceableGroup(-403156316)
                        content = Lambdas.rememberComposable(-1491663836, SplitRow(appModel, 1), composer)
                        composer.end(false)
                    }
                    else {
                        composer.startReplaceableGroup(-403033928)
                        composer.end(false)
                        content = null
                    }
                    ListSections.show(id, null, content, composer, 0, 2)
                }
                else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                val descriptor = target as Function1<Any?, Any?>
                val interactionSource = argument as ListBuilder
                val composer = second as ComposerImpl
                val span = third as Int
                val base = (span and 0x11) != 16
                val logicalIndex = 1 and span
                if (composer.skipping(logicalIndex, base)) {
                    var source = composer.rememberedValue()
                    if (source === emptyKey) {
                        source = ItemBuilder()
                        composer.updateRememberedValue(source)
                    }
                    val builder = source as ItemBuilder
                    // The builder is reused across recompositions, so its items are cleared before
                    // the descriptor refills them, preventing duplicates.
                    builder.items.clear()
                    descriptor.invoke(builder)
                    builder.render(interactionSource, composer, 0)
                }
                else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
