/*
 * Runs one of four pointer actions against the tracker's interactions source as a small resumable
 * state machine. Variant 0 submits an InputDelayBlock at UserInput priority, variants 1 and 2 call
 * press, and variant 3 awaits PressAwaiter and returns its value. create or invoke copies the
 * controller, pointer value and variant into a new instance. That instance's invokeSuspend runs
 * with label 0 and, if the inner call suspends, runs again with label 1 when resumed.
 */
package app.ui

import app.callables.BinaryFunction
import app.continuations.Resumable
import app.core.UnitValue
import app.geometry.PointerTimestamp
import app.gestures.InputPriority
import app.intrinsics.SuspensionMarker
import app.lambdas.SuspendBlock
import app.results.ResultHolder

// Suspend block whose body is chosen by [variant]; [pointerValue] is the captured value.
class DelayedPressSuspendLambda(
    @JvmField val controller: GestureTracker,
    @JvmField var pointerValue: Long,
    completion: Resumable?,
    @JvmField val variant: Int,
) : SuspendBlock(2, completion), BinaryFunction<Any?, Any?, Any?> {

    /**
     * Resume point: 0 before the inner call starts, 1 once it has been started; any other value
     * makes invokeSuspend throw.
     */
    @JvmField
    var label: Int = 0

    /**
     * Builds variant 3 with pointerValue 0; the caller fills pointerValue afterwards from the
     * PointerTimestamp argument.
     */
    constructor(controller: GestureTracker, completion: Resumable?) : this(controller, 0L, completion, 3)

    /**
     * Variants 0 to 2 ignore value and keep the captured pointerValue; variant 3 reads the pointer
     * from value, so there value must be a PointerTimestamp or the cast throws.
     */
    override fun create(value: Any?, completion: Resumable): Resumable = when (variant) {
        0 -> DelayedPressSuspendLambda(controller, pointerValue, completion, 0)
        1 -> DelayedPressSuspendLambda(controller, pointerValue, completion, 1)
        2 -> DelayedPressSuspendLambda(controller, pointerValue, completion, 2)
        else -> DelayedPressSuspendLambda(controller, completion).apply {
            this.pointerValue = (value as PointerTimestamp).raw
        }
    }

    /**
     * Variant 3 unwraps p1 directly instead of going through create; both paths start a new
     * instance at label 0 and leave this one untouched.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (variant) {
        0, 1, 2 -> (create(p1, p2 as Resumable) as DelayedPressSuspendLambda).invokeSuspend(UnitValue.instance)
        else -> {
            val pointerValue = (p1 as PointerTimestamp).raw
            val completion = p2 as Resumable
            DelayedPressSuspendLambda(controller, completion).let {
                it.pointerValue = pointerValue
                it.invokeSuspend(UnitValue.instance)
            }
        }
    }

    /**
     * On resumption, throwOnFailure rethrows an error delivered by the awaited call before the
     * branch completes.
     */
    override fun invokeSuspend(result: Any?): Any? {
        when (variant) {
            0 -> {
                val suspended = SuspensionMarker.COROUTINE_SUSPENDED
                val label = this.label
                if (label == 0) {
                    ResultHolder.throwOnFailure(result)
                    val curDelayedEvent: InputSource = controller.interactions
                    val priority: InputPriority = InputPriority.UserInput
                    val pointerValue = this.pointerValue
                    // label is set before the call so that a resumption takes the label 1 branch
                    // instead of starting the submit again.
                    this.label = 1
                    if (curDelayedEvent.submit(priority, InputDelayBlock(pointerValue, null), this) == suspended) {
                        return suspended
                    }
                } else if (label == 1) {
                    ResultHolder.throwOnFailure(result)
                } else {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return UnitValue.instance
            }
            1 -> {
                val suspended = SuspensionMarker.COROUTINE_SUSPENDED
                val label = this.label
                if (label == 0) {
                    ResultHolder.throwOnFailure(result)
                    val stateInfo: InputSource = controller.interactions
                    val pointerValue = this.pointerValue
                    this.label = 1
                    // Variant 1 passes false as the second press argument and variant 2 passes
                    // true; otherwise the two branches are identical.
                    if (stateInfo.press(pointerValue, false, this) == suspended) {
                        return suspended
                    }
                } else if (label == 1) {
                    ResultHolder.throwOnFailure(result)
                } else {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return UnitValue.instance
            }
            2 -> {
                val suspended = SuspensionMarker.COROUTINE_SUSPENDED
                val label = this.label
                if (label == 0) {
                    ResultHolder.throwOnFailure(result)
                    val stateInfo: InputSource = controller.interactions
                    val pointerValue = this.pointerValue
                    this.label = 1
                    if (stateInfo.press(pointerValue, true, this) == suspended) {
                        return suspended
                    }
                } else if (label == 1) {
                    ResultHolder.throwOnFailure(result)
                } else {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return UnitValue.instance
            }
            else -> {
                val suspended = SuspensionMarker.COROUTINE_SUSPENDED
                val label = this.label
                if (label == 0) {
                    ResultHolder.throwOnFailure(result)
                    val pointerValue = this.pointerValue
                    val stateInfo: InputSource = controller.interactions
                    this.label = 1
                    val awaited = PressAwaiter.await(stateInfo, pointerValue, this)
                    // Unlike variants 0 to 2, which end with UnitValue, this branch hands back the
                    // awaited value, either directly or, after resumption, as result.
                    return if (awaited == suspended) suspended else awaited
                } else if (label != 1) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                } else {
                    ResultHolder.throwOnFailure(result)
                    return result
                }
            }
        }
    }
}
