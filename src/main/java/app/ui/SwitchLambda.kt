/*
 * Handles frame-by-frame animation callbacks and text-field events, choosing the behaviour by a
 * stored case number. Cases 0 and 1 apply each new animated value as a scroll step and stop the
 * run when the scroll cannot keep up. Case 2 starts a platform input session for a focused field
 * and registers it as current, which is the session the layout reporting in SwitchCallback checks
 * against. Case 3 places the cursor on a tap. Cases 18 and 19 drive clamped and infinite
 * animations, and the other cases forward to static helpers or build settings list content.
 */
package app.ui

import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import animation.AnimState
import animation.AnimatedValue
import animation.AnimationRun
import animation.AnimationSupport
import animation.InfiniteRunner
import animation.RunningEntry
import callbacks.Callback1
import com.google.android.gms.internal.ads.s3_2
import common.NoValue
import composables.TrackedLambda
import focus.FocusTarget
import geometry.Position
import input.FieldValue
import input.ImeConfig
import input.InputService
import input.InputSession
import kotlin.jvm.internal.Ref
import lists.ItemList
import org.json.JSONArray
import platform.KeyboardImpl
import selection.SelectionManager
import settings.ActionContent
import settings.RowContent
import settings.SectionContent
import app.settings.SettingsActions
import app.settings.SettingsListContent
import settings.SettingsModel
import settings.SharedItems
import shared.StaticContent
import state.ReadableValue
import state.StateHolder
import tasks.TaskScope
import text.Ranges
import textfield.DisposeResult
import textfield.FieldState
import textfield.HandleMode
import yads.a61
import yads.a71
import yads.ah1
import yads.av0
import yads.bd1
import yads.bl1
import yads.bq0
import yads.cd1
import yads.cl1
import yads.d61
import yads.d71
import yads.e31
import yads.e71
import yads.eh1
import yads.f51
import yads.g91
import yads.h61
import yads.hh1
import yads.hl1
import yads.hu0
import yads.i51
import yads.jh1
import yads.n61
import yads.ng1
import yads.nx0
import yads.oh1
import yads.p05
import yads.su0
import yads.sz1
import yads.u71
import yads.ud1
import yads.wk1
import yads.wz1
import yads.xb5
import yads.yg1
import yads.yt
import yads.z71
import java.util.ArrayList

/**
 * As in SwitchCallback, the four untyped fields are only meaningful for the case number given at
 * construction, and each case casts them to the types it needs.
 */
class SwitchLambda(
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?,
    @JvmField val thirdArg: Any?,
    @JvmField val fourthArg: Any?,
    @JvmField val caseIndex: Int
) : Callback1 {

    /**
     * The stored order is scale ref, value holder, runner, scope, which is the order case 19 reads
     * them back in.
     */
    constructor(valueHolder: StateHolder?, runner: InfiniteRunner?, scaleRef: Ref.FloatRef?, scope: TaskScope?) :
        this(scaleRef, valueHolder, runner, scope, 19)

    /**
     * The velocity ref is stored second and the handler third, to match the casts in case 0.
     */
    constructor(lastValueRef: Ref.FloatRef?, handler: ScrollHandler?, velocityRef: Ref.FloatRef?, host: DragHost?) :
        this(lastValueRef, velocityRef, handler, host, 0)

    override fun invoke(arg: Any?): Any? {
        when (this.caseIndex) {
            0 -> {
                val lastValue = firstArg as Ref.FloatRef
                val scroller = thirdArg as ScrollHandler
                val velocity = secondArg as Ref.FloatRef
                // the host is only required to be present
                fourthArg as DragHost
                val run = arg as AnimationRun
                // The step is the distance the animation moved since the last frame; for example,
                // a value of 120 after a last value of 100 asks to scroll 20.
                val delta = (run.valueState.getValue() as Number).toFloat() - lastValue.element
                val consumed = scroller.scrollBy(delta)
                // The last value follows the animation even when the scroll consumed less, so the
                // next frame's delta does not repeat the unconsumed part.
                lastValue.element = (run.valueState.getValue() as Number).toFloat()
                velocity.element = (run.converter.fromVector.invoke(run.velocity) as Number).toFloat()
                // If more than 0.5 of the step is left unconsumed, for example 15 consumed out of
                // 20, the run is stopped and its cancel callback fires.
                if (Math.abs(delta - consumed) > 0.5f) {
                    run.running.setValue(false)
                    run.onCancel.invoke()
                }
                return NoValue.INSTANCE
            }
            1 -> {
                val lastValue = firstArg as Ref.FloatRef
                val driver = secondArg as ScrollDriver
                val context = thirdArg as ScrollContext
                val shouldStop = fourthArg as SwitchCallback
                val run = arg as AnimationRun
                val valueState = run.valueState
                val onCancel = run.onCancel
                val running = run.running
                val delta = (valueState.getValue() as Number).toFloat() - lastValue.element
                // A negligible step skips dispatch entirely but still reaches the stop check
                // below.
                if (!Tolerance.isNegligible(delta)) {
                    // When dispatch leaves a non-negligible remainder, the run stops at once and
                    // returns before lastValue is advanced or shouldStop is asked.
                    if (!Tolerance.isNegligible(delta - driver.dispatch(context, delta))) {
                        running.setValue(false)
                        onCancel.invoke()
                        return NoValue.INSTANCE
                    }
                    lastValue.element += delta
                }
                // The stop callback receives the accumulated value, and its result must be a
                // Boolean or the cast fails.
                if (shouldStop.invoke(lastValue.element) as Boolean) {
                    running.setValue(false)
                    onCancel.invoke()
                }
                return NoValue.INSTANCE
            }
            2 -> {
                val fieldState = firstArg as FieldState
                val service = secondArg as InputService
                val value = thirdArg as FieldValue
                val imeConfig = fourthArg as ImeConfig
                // An unfocused field starts no session, but a fresh DisposeResult is still
                // returned.
                if (fieldState.hasFocus()) {
                    val processor = fieldState.processor
                    val onValueChange = fieldState.onValueChange
                    val onImeAction = fieldState.onImeAction
                    // The ref starts empty and is filled only after the session object exists,
                    // which lets the handler built before startInput reach that session.
                    val sessionRef = Ref.ObjectRef<InputSession>()
                    val handler = SwitchHandler(6, processor, onValueChange, sessionRef)
                    val platformInput = service.platform
                    platformInput.startInput(value, imeConfig, handler, onImeAction)
                    val session = InputSession(service, platformInput)
                    // Making this session current is what lets later layout updates through the
                    // identity check in SwitchCallback.
                    service.current.set(session)
                    sessionRef.element = session
                    fieldState.session = session
                }
                return DisposeResult()
            }
            3 -> {
                val fieldState = firstArg as FieldState
                val focusTarget = secondArg as FocusTarget
                val selectionManager = thirdArg as SelectionManager
                val offsetMapping = fourthArg as s3_2
                val position = arg as Position
                // A tap on an unfocused field requests focus, while a tap on a focused field asks
                // the keyboard to show if one is available.
                if (!fieldState.hasFocus()) {
                    FocusTarget.request(focusTarget)
                } else {
                    val keyboard = fieldState.keyboard
                    if (keyboard != null) {
                        (keyboard as KeyboardImpl).show()
                    }
                }
                // Focus is checked again rather than reusing the result above, so the tap moves
                // the cursor only if the field is focused at this point.
                if (fieldState.hasFocus()) {
                    if (fieldState.handleState() != HandleMode.Selection) {
                        val layoutInfo = fieldState.layoutResult()
                        if (layoutInfo != null) {
                            val packed = position.packed
                            val processor = fieldState.processor
                            val onValueChange = fieldState.onValueChange
                            // The packed tap position is turned into a text offset, mapped back to
                            // the original text, and the cursor collapses there as an empty range
                            // from offset to offset.
                            val offset = offsetMapping.b(layoutInfo.offsetAt(packed, true))
                            onValueChange.invoke(FieldValue.copyWith(processor.d as FieldValue?, null, Ranges.of(offset, offset), 5))
                            // The handle switches to cursor mode only for non-empty text, so
                            // tapping an empty field places the cursor without showing a handle.
                            if (fieldState.textDelegate.content.text.length > 0) {
                                fieldState.handleStateValue.setValue(HandleMode.Cursor)
                            }
                        }
                    } else {
                        // In selection mode a tap clears the selection at the tapped position
                        // instead of moving the cursor.
                        selectionManager.deselect(position)
                    }
                }
                return NoValue.INSTANCE
            }
            // Cases 4 to 17 cast the stored values and pass them to static helpers. Cases 7 and 12
            // pass fourthArg uncast, and case 16 passes secondArg uncast.
            4 -> return a61.a(firstArg as a61?, secondArg as View?, thirdArg as wz1?, fourthArg as nx0?, arg)
            5 -> return a61.a(firstArg as d61?, secondArg as sz1?, thirdArg as wz1?, fourthArg as sz1?, arg)
            6 -> return ah1.a(firstArg as eh1?, secondArg as List<*>?, thirdArg as yg1?, fourthArg as yt?, arg as Int)
            7 -> return av0.a(firstArg as av0?, secondArg as bq0?, thirdArg as ArrayList<*>?, fourthArg, arg as xb5?)
            8 -> return bd1.a(
                firstArg as ud1?,
                secondArg as Ref.ObjectRef<*>?,
                thirdArg as bd1?,
                fourthArg as RecyclerView?,
                arg as Boolean
            )
            9 -> return bl1.a(firstArg as bl1?, secondArg as hl1?, thirdArg as wz1?, fourthArg as wk1?, arg)
            10 -> return cl1.a(firstArg as e31?, secondArg as p05?, thirdArg as wz1?, fourthArg as DisplayMetrics?, arg)
            11 -> return e71.a(firstArg as e71?, secondArg as cd1?, thirdArg as wz1?, fourthArg as d71?, arg)
            12 -> return hu0.a(firstArg as Int?, secondArg as bq0?, thirdArg as String?, fourthArg, arg as JSONArray?)
            13 -> return i51.a(firstArg as i51?, secondArg as ng1?, thirdArg as yt?, fourthArg as f51?, arg)
            14 -> return jh1.a(firstArg as jh1?, secondArg as oh1?, thirdArg as hh1?, fourthArg as wz1?, arg)
            15 -> return n61.a(firstArg as n61?, secondArg as a71?, thirdArg as yt?, fourthArg as h61?, arg)
            16 -> {
                val owner = firstArg as su0?
                val adapter = thirdArg as bq0?
                val key = fourthArg as String?
                val payload = arg as xb5?
                return su0.a(owner, secondArg, adapter, key, payload)
            }
            17 -> return z71.a(firstArg as u71?, secondArg as wz1?, thirdArg as g91?, fourthArg as z71?, arg)
            18 -> {
                val animated = firstArg as AnimatedValue
                val animState = secondArg as AnimState
                val onUpdate = thirdArg as Callback1?
                val ended = fourthArg as Ref.BooleanRef
                val run = arg as AnimationRun
                // The run's values are copied into the animated state first, so the clamp below
                // works on this frame's value.
                AnimationSupport.updateState(run, animated.state)
                val valueState = run.valueState
                val clamped = AnimatedValue.clamp(animated, valueState.getValue())
                // When clamping changed the value, the animation has hit a bound: both states
                // receive the clamped value, observers are notified, the run is stopped and
                // cancelled, and ended is set. Otherwise observers are only notified.
                if (clamped != valueState.getValue()) {
                    animated.state.value.setValue(clamped)
                    animState.value.setValue(clamped)
                    if (onUpdate != null) {
                        onUpdate.invoke(animated)
                    }
                    run.running.setValue(false)
                    run.onCancel.invoke()
                    ended.element = true
                } else if (onUpdate != null) {
                    onUpdate.invoke(animated)
                }
                return NoValue.INSTANCE
            }
            19 -> {
                val holder: ReadableValue = secondArg as StateHolder
                val runner = thirdArg as InfiniteRunner
                val scaleRef = firstArg as Ref.FloatRef
                val scope = fourthArg as TaskScope
                val frameTime = arg as Long
                val current = holder.getValue() as ReadableValue?
                val now = if (current != null) (current.getValue() as Number).toLong() else frameTime
                val startTime = runner.startTime
                val animations = runner.animations
                var index = 0
                // restart all entries when first run or when the duration scale changed
                if (startTime == Long.MIN_VALUE || scaleRef.element != AnimationSupport.durationScale(scope.context())) {
                    runner.startTime = frameTime
                    val items = animations.items
                    val size = animations.size
                    for (i in 0 until size) {
                        (items[i] as RunningEntry).reset = true
                    }
                    scaleRef.element = AnimationSupport.durationScale(scope.context())
                }
                val scale = scaleRef.element
                // A scale of zero snaps every entry straight to its target and flags it for
                // restart. In this branch the runner's running state is left as it was.
                if (scale == 0.0f) {
                    val items = animations.items
                    val size = animations.size
                    while (index < size) {
                        val entry = items[index] as RunningEntry
                        val target = entry.animation.targetValue
                        entry.value.setValue(target)
                        entry.reset = true
                        index++
                    }
                } else {
                    // Example: with now 1500, start 1000 and scale 2, the play time is 250.
                    val playTime = ((now - runner.startTime) / scale).toLong()
                    val items = animations.items
                    val size = animations.size
                    var allFinished = true
                    for (i in 0 until size) {
                        val entry = items[i] as RunningEntry
                        if (!entry.finished) {
                            entry.parent.pending.setValue(false)
                            if (entry.reset) {
                                entry.reset = false
                                // A restarting entry measures from the current play time, so its
                                // first elapsed value is 0.
                                entry.startOffset = playTime
                            }
                            val elapsed = playTime - entry.startOffset
                            val next = entry.animation.valueAt(elapsed)
                            entry.value.setValue(next)
                            entry.finished = entry.animation.isFinishedAt(elapsed)
                        }
                        // Finished entries are skipped, and the runner stays running while any
                        // entry is still unfinished.
                        if (!entry.finished) {
                            allFinished = false
                        }
                    }
                    runner.running.setValue(!allFinished)
                }
                return NoValue.INSTANCE
            }
            else -> return SettingsListContent(firstArg as TrackedLambda, secondArg as SettingsModel, thirdArg as SettingsActions, fourthArg as TrackedLambda).invoke(arg)
        }
    }
}
