package lambdas

import account.AccountState
import android.graphics.Typeface
import android.text.Spannable
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import animation.AnimationHolder
import cache.FallbackTypeface
import coroutines.ApiScope
import font.FontFamilyResolver
import font.FontWeight
import font.ResolvedTypeface
import foundation.FontHolder
import geometry.PointerTimestamp
import app.ui.CaseLambda
import app.ui.LambdaDispatch
import app.ui.Orientation
import gestures.PressAwaiter
import gestures.ScrollHolder
import gestures.ScrollWrapper
import gestures.ScrollableState
import app.ui.SuspendLambdaBranch
import app.ui.SwitchLambda
import home.ProgressIndicator
import interaction.InteractionSource
import model.AccountModel
import modifier.Modifier
import apps.AppEntry
import runtime.SettingsRow
import settings.SplitRow
import sections.ListSections
import lists.ItemBuilder
import lists.ListBuilder
import app.settings.SettingsActions
import app.settings.SettingsUi
import motion.AnimationDefaults
import motion.ClockFunction
import platform.CompositionLocals
import platformtext.TypefaceResolver
import pointer.PointerInput
import runtime.BooleanState
import runtime.PointerTimestampState
import spans.TypefaceSpanCompat
import textlayout.ParagraphStyle
import theme.Dimens
import units.LayoutDirection

/**
 * Branches 0-4 of ScreenContentFunction, kept apart: kinds 0-3 are copies of Compose foundation internals (hover
 * and pointer handling, typeface resolution, span styling) that the program uses from the real library, and kind 4
 * an account progress column that nothing constructs; the last (kind 9 here, the else branch there) builds a list
 * through an item builder nothing constructs. The file is not built (see the list in pom.xml).
 */
class ScreenContentFunctionLibrary(val kind: Int, val secondCapture: Any?, val firstCapture: Any?) {
    /**
     * kind picks the branch. For kinds 0, 1 and 3, second is the Composer. Kinds 4 and 9 also take
     * the changed mask in third. Kind 2 takes a style and the span bounds. Any other kind returns
     * Unit and does nothing.
     */
    fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        val baseModifier: Modifier = Modifier
        val emptyKey = Composer.Empty
        val unit = Unit
        val argument = firstCapture
        val target = secondCapture
        // Remembered slots are matched by position. Reordering, adding or skipping a
        // rememberedValue or changed call between compositions hands each cast the wrong object.
        when (kind) {
            0 -> {
                val viewModel = target as SwitchLambda
                val onScrolledAway = argument as InteractionSource
                val composer = second as Composer
                // The group key only needs to stay constant so recomposition finds the same group.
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
                // changed() also stores the value for the next comparison, so it must run on every
                // composition.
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
                // The pointer input restarts its handler when onScrolledAway changes.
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
                val composer = second as Composer
                composer.startReplaceableGroup(-2137546592)
                // Right-to-left layout affects only horizontal scrolling, so the reverse flag
                // stays true for vertical orientation or a left-to-right layout.
                val instance = composer.consume(CompositionLocals.layoutDirection) == LayoutDirection.Rtl
                // For example, Horizontal in RTL gives false, while Vertical in either direction
                // gives true.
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
                // Non-short-circuit "or" keeps both comparisons recorded on every composition.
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
                // The span bounds arrive boxed as Int. Any other type makes the cast throw.
                val spanStart = second as Int
                val spanEnd = third as Int
                // The family may be null and is passed to the resolver as is.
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
                // Only the span is a side effect; the branch itself returns Unit.
                return unit
            }
            3 -> {
                val future = target as Function0<*>
                val holder = argument as Function1<Any?, Any?>
                val composer = second as Composer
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
                // validationKey is rebuilt only when changedInstance(handler) reports a change,
                // and only then is a new block passed to the effect.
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
                val composer = second as Composer
                // third is the changed bitmask Compose passes to this lambda.
                val lifecycle = third as Int
                // Bit 0 set with bit 4 clear means the arguments may be unchanged, so
                // composer.shouldExecute can skip this body; otherwise it must run.
                val active = (lifecycle and 0x11) != 16
                // The second argument is bit 0 alone. It lets shouldExecute decide whether
                // skipping is allowed.
                if (composer.shouldExecute(active, lifecycle and 1)) {
                    val start = Arrangements.start
                    val initial = ColumnPolicies.measurePolicy(Arrangements.spacedBy(Dimens.itemSpacing), Alignments.start, composer, 0)
                    // The key hash is an Int, so hashCode() returns the same value.
                    val dispose = composer.currentCompositeKeyHash.hashCode()
                    val scopeId = composer.currentCompositionLocalMap
                    val modifier = composer.materialize(baseModifier)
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
                    Updaters.set(composer, initial, NodeUpdaters.setMeasurePolicy)
                    Updaters.set(composer, scopeId, NodeUpdaters.setLocalMap)
                    Updaters.set(composer, dispose, NodeUpdaters.setKeyHash)
                    Updaters.reconcile(composer, NodeUpdaters.applyKeyHash)
                    Updaters.set(composer, modifier, NodeUpdaters.setModifier)
                    // The progress column's content is composed inside the node, before end(true)
                    // closes it.
                    ProgressIndicator.show(cookie.value as AccountModel, session, composer, 8)
                    // end(true) closes the reusable node group opened by startReusableNode.
                    composer.end(true)
                }
                else {
                    // Skipping keeps the previously composed children unchanged.
                    composer.skipToGroupEnd()
                }
                return unit
            }
            9 -> {
                val descriptor = target as Function1<Any?, Any?>
                val interactionSource = argument as ListBuilder
                val composer = second as Composer
                val span = third as Int
                // Same test as kind 4: a mask of 0x10 gives false, while 0x01 and 0x11 give true.
                val base = (span and 0x11) != 16
                val logicalIndex = 1 and span
                if (composer.shouldExecute(base, logicalIndex)) {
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
                    // The builder is rendered into the ListBuilder passed as the first capture.
                    builder.render(interactionSource, composer, 0)
                }
                else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> return unit
        }
    }
}
