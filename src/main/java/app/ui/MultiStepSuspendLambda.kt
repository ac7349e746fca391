/*
 * Runs one of several suspending tasks against a captured object, chosen by variant. The tasks
 * include collecting channels or streams, awaiting a list, loading, animating, syncing, resetting
 * a panel's position, redrawing once per frame on request, and setting a flag after a delay.
 * invoke always builds a new instance through create, copying the captured object and variant, and
 * then runs invokeSuspend. invokeSuspend uses label as the resume point and returns
 * COROUTINE_SUSPENDED whenever an inner call suspends. Variant 1 is the exception: it never
 * suspends and uses label to carry a captured index.
 */
package app.ui

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import app.animation.AnimatableValue
import app.animation.AnimationUtils
import app.animation.FrameAction
import lambdas.ActionDispatcher
import lambdas.CaptureBlock
import lambdas.CaptureBlockWithState
import app.callables.BinaryFunction
import app.callables.UnaryFunction
import app.channels.SignalChannel
import app.concurrency.DispatcherRegistry
import app.concurrency.ScopeFactory
import app.continuations.Resumable
import app.core.UnitValue
import app.counters.CounterState
import app.flows.SerialExecutor
import app.functions.UnaryConverter
import app.gestures.ComposeNodeState
import app.gestures.InvalidatorImpl
import app.gestures.SelectionState
import app.gestures.ViewHolderState
import app.holders.ValueHolder
import app.intrinsics.SuspensionMarker
import app.lambdas.SuspendBlock
import app.lifecycle.LifecycleObserverState
import app.lists.PanelController
import app.logging.ConnectionTracker
import app.media.UpdateController
import app.pointer.PointerInputHolder
import app.positions.LockHandle
import app.results.ResultHolder
import app.runtime.BooleanState
import app.runtime.FrameCallback
import app.runtime.FrameClocks
import app.runtime.IntValueState
import app.scheduling.BackgroundDispatcher
import app.scheduling.PoolDispatcher
import app.selection.EnumSupport
import app.sessions.SessionStore
import app.sources.SuspendingSource
import app.tasks.TaskRunnerHolder
import app.ui2.AppServices
import com.google.android.gms.internal.ads.dq0
import java.util.ArrayList

// Suspend block whose body is chosen by [variant]; [name] holds the captured object.
class MultiStepSuspendLambda(
    @JvmField val name: Any?,
    completion: Resumable?,
    @JvmField val variant: Int,
) : SuspendBlock(2, completion), BinaryFunction<Any?, Any?, Any?> {

    // Resume state; variant 1 keeps its captured index here instead.
    @JvmField
    var label: Int = 0

    /**
     * Variant 1 stores its captured integer in label, so there it is a target index rather than a
     * resume state; create copies it into the new instance.
     */
    constructor(header: PanelController, label: Int, completion: Resumable?) : this(header, completion, 1) {
        this.label = label
    }

    /**
     * Variant 9 wraps a block that must also be a SuspendBlock, or the cast throws.
     */
    constructor(block: UnaryFunction<*, *>, completion: Resumable?) : this(block as SuspendBlock, completion, 9)

    /**
     * Every variant gets a new instance with the same captured object, and value is ignored. Any
     * variant outside 0 to 14 becomes variant 15.
     */
    override fun create(value: Any?, completion: Resumable): Resumable = when (variant) {
        0 -> MultiStepSuspendLambda(name, completion, 0)
        1 -> MultiStepSuspendLambda(name as PanelController, label, completion)
        2 -> MultiStepSuspendLambda(name, completion, 2)
        3 -> MultiStepSuspendLambda(name, completion, 3)
        4 -> MultiStepSuspendLambda(name, completion, 4)
        5 -> MultiStepSuspendLambda(name, completion, 5)
        6 -> MultiStepSuspendLambda(name, completion, 6)
        7 -> MultiStepSuspendLambda(name, completion, 7)
        8 -> MultiStepSuspendLambda(name, completion, 8)
        9 -> MultiStepSuspendLambda(name as UnaryFunction<*, *>, completion)
        10 -> MultiStepSuspendLambda(name, completion, 10)
        11 -> MultiStepSuspendLambda(name, completion, 11)
        12 -> MultiStepSuspendLambda(name, completion, 12)
        13 -> MultiStepSuspendLambda(name, completion, 13)
        14 -> MultiStepSuspendLambda(name, completion, 14)
        else -> MultiStepSuspendLambda(name, completion, 15)
    }

    /**
     * Going through create means each call starts from the initial label, or from the captured
     * index for variant 1, without changing this instance.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Resumable) as MultiStepSuspendLambda).invokeSuspend(UnitValue.instance)

    /**
     * Most branches follow one two-state pattern. With label 0 they set label to 1 and start one
     * suspending call. When resumed with label 1, they rethrow a delivered failure and finish.
     * Branches 0, 2 and 4 return the inner call's value as is, which is either COROUTINE_SUSPENDED
     * or the final result.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val COROUTINE_SUSPENDED = SuspensionMarker.COROUTINE_SUSPENDED
        when (variant) {
            0 -> {
                val events: SignalChannel
                when (this.label) {
                    0 -> {
                        ResultHolder.throwOnFailure(result)
                        events = (name as EventHub).events
                        this.label = 1
                        // Runs a ChannelCollector over the hub's events channel through runInScope
                        // and passes its return value straight back.
                        return ScopeFactory.runInScope(ChannelCollector(events, null, 2), this)
                    }
                    1 -> {
                        ResultHolder.throwOnFailure(result)
                        return result
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            // Variant 1 runs to completion on the first call and never reads label as a state.
            1 -> {
                ResultHolder.throwOnFailure(result)
                val header = name as PanelController
                val token = this.label
                val handler: LockHandle = header.position
                // Pending prefetch work is cancelled only when the position differs from the
                // target. With token 5, index 5 and offset 0, the work is kept. With index 5 and
                // offset 12, or with index 4, it is cancelled.
                if ((handler.index as IntValueState).current() != token || (handler.offset as IntValueState).current() != 0) {
                    val prefetcher = header.prefetcher
                    prefetcher.cancelAll()
                    prefetcher.active = null
                }
                // The position is set to item token at offset 0 and lastKey is cleared; then a
                // layout is requested if a measure handle exists.
                handler.update(token, 0)
                handler.lastKey = null
                val measureHandle = header.measureHandle
                measureHandle?.requestLayout()
                return UnitValue.instance
            }
            2 -> {
                val it: ArrayList<*>
                when (this.label) {
                    0 -> {
                        ResultHolder.throwOnFailure(result)
                        it = name as ArrayList<*>
                        this.label = 1
                        // Awaits the captured list through ScopeFactory.awaitList; name must be an
                        // ArrayList.
                        return ScopeFactory.awaitList(it, this)
                    }
                    1 -> {
                        ResultHolder.throwOnFailure(result)
                        return result
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            3 -> {
                val animatable: AnimatableValue
                when (this.label) {
                    0 -> {
                        ResultHolder.throwOnFailure(result)
                        // Animates the captured AnimatableValue to 0 with the spec built by
                        // AnimationUtils.buildSpec; the cast throws if the field holds anything
                        // else.
                        animatable = (name as dq0).e as AnimatableValue
                        this.label = 1
                        if (AnimationUtils.animate(animatable, 0.0f, AnimationUtils.buildSpec(0.0f, 400.0f, 0.5f, 1), UnaryConverter(21), this) == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        return UnitValue.instance
                    }
                    1 -> {
                        ResultHolder.throwOnFailure(result)
                        return UnitValue.instance
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            4 -> {
                val source: SuspendingSource
                when (this.label) {
                    0 -> {
                        ResultHolder.throwOnFailure(result)
                        source = (name as TaskRunnerHolder).source
                        this.label = 1
                        // Loads from the holder's source; either its return value or the resumed
                        // result becomes the result of this block.
                        return source.load(this)
                    }
                    1 -> {
                        ResultHolder.throwOnFailure(result)
                        return result
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            5 -> {
                val inputRouter: LifecycleObserverState
                when (this.label) {
                    0 -> {
                        ResultHolder.throwOnFailure(result)
                        inputRouter = name as LifecycleObserverState
                        this.label = 1
                        // Runs a lifecycle SuspendBlock bound to the observer state through
                        // runInScope and then finishes with UnitValue.
                        if (ScopeFactory.runInScope(androidx.lifecycle.SuspendBlock(inputRouter, null, 10), this) == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        return UnitValue.instance
                    }
                    1 -> {
                        ResultHolder.throwOnFailure(result)
                        return UnitValue.instance
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            6 -> {
                val componentConfig: ActionDispatcher
                when (this.label) {
                    0 -> {
                        ResultHolder.throwOnFailure(result)
                        componentConfig = name as ActionDispatcher
                        this.label = 1
                        // A new ValueHolder is created for each run and handed to the CaptureBlock
                        // together with the dispatcher, so runs share no holder.
                        val tempState = ValueHolder()
                        if (SerialExecutor.observe(componentConfig.owner.stream, CaptureBlock(0, tempState, componentConfig), this) == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        return UnitValue.instance
                    }
                    1 -> {
                        ResultHolder.throwOnFailure(result)
                        return UnitValue.instance
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            7 -> {
                val inputHandler: PointerInputEventHandler
                val state: PointerInputHolder
                when (this.label) {
                    0 -> {
                        ResultHolder.throwOnFailure(result)
                        state = name as PointerInputHolder
                        inputHandler = state.handler
                        // label is set to 2 here, and the label 1 and 2 branches end the same way,
                        // so resuming after the handler completes with UnitValue either way.
                        this.label = 2
                        if (inputHandler.invoke(state, this) == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        return UnitValue.instance
                    }
                    1 -> {
                        ResultHolder.throwOnFailure(result)
                        return UnitValue.instance
                    }
                    2 -> {
                        ResultHolder.throwOnFailure(result)
                        return UnitValue.instance
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            8 -> {
                val session: SessionStore
                when (this.label) {
                    0 -> {
                        ResultHolder.throwOnFailure(result)
                        session = (name as UpdateController).session
                        this.label = 1
                        val connectionTracker = session.tracker as ConnectionTracker
                        val defaultDispatcher: PoolDispatcher = DispatcherRegistry.background
                        // Runs a lifecycle SuspendBlock over the session on
                        // BackgroundDispatcher.shared and waits for it to finish.
                        if (ScopeFactory.runOn(BackgroundDispatcher.shared, androidx.lifecycle.SuspendBlock(session, null, 8), this) == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        return UnitValue.instance
                    }
                    1 -> {
                        ResultHolder.throwOnFailure(result)
                        return UnitValue.instance
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            9 -> {
                val block: SuspendBlock
                when (this.label) {
                    0 -> {
                        ResultHolder.throwOnFailure(result)
                        block = name as SuspendBlock
                        this.label = 1
                        // Invokes the wrapped block with this instance as its continuation, so
                        // that block's completion resumes this one at label 1.
                        if ((block as UnaryFunction<Any?, Any?>).invoke(this) == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        return UnitValue.instance
                    }
                    1 -> {
                        ResultHolder.throwOnFailure(result)
                        return UnitValue.instance
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            10 -> {
                val connectionRepository: app.ui.repo.ConnectionRepository
                when (this.label) {
                    0 -> {
                        ResultHolder.throwOnFailure(result)
                        connectionRepository = (name as AppServices).repository
                        this.label = 1
                        // Waits for the repository's syncState to finish; its result is discarded
                        // in favour of UnitValue.
                        if (connectionRepository.syncState(this) == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        return UnitValue.instance
                    }
                    1 -> {
                        ResultHolder.throwOnFailure(result)
                        return UnitValue.instance
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            11 -> {
                val taskHub: ViewHolderState
                when (this.label) {
                    0 -> {
                        ResultHolder.throwOnFailure(result)
                        // Three new reference holders are created for each run and passed to the
                        // CaptureBlockWithState along with the holder state, whose stream is then
                        // observed.
                        val firstRef = kotlin.jvm.internal.t_2()
                        val secondRef = kotlin.jvm.internal.t_2()
                        val thirdRef = kotlin.jvm.internal.t_2()
                        taskHub = name as ViewHolderState
                        val componentConfig2 = taskHub.state
                        this.label = 1
                        if (SerialExecutor.observe(componentConfig2.stream, CaptureBlockWithState(firstRef, secondRef, thirdRef, taskHub, 2), this) == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        return UnitValue.instance
                    }
                    1 -> {
                        ResultHolder.throwOnFailure(result)
                        return UnitValue.instance
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            12 -> {
                val selection: SelectionState
                when (this.label) {
                    0 -> {
                        ResultHolder.throwOnFailure(result)
                        selection = name as SelectionState
                        this.label = 1
                        // Calls EnumSupport.select on the captured selection with null as the
                        // second argument.
                        if (EnumSupport.select(selection, null, this) == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        return UnitValue.instance
                    }
                    1 -> {
                        ResultHolder.throwOnFailure(result)
                        return UnitValue.instance
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            // This variant loops and does not finish on its own. Label 0 waits for a first
            // request. Label 1 means a request has just arrived, so it goes straight into the
            // loop. Label 2 resumes after a frame wait, so it invalidates first and then waits for
            // a request.
            13 -> {
                val page = name as ComposeNodeState
                val label = this.label
                if (label == 0) {
                    ResultHolder.throwOnFailure(result)
                } else if (label == 1) {
                    ResultHolder.throwOnFailure(result)
                } else if (label == 2) {
                    ResultHolder.throwOnFailure(result)
                    val invalidator = page.invalidator
                    if (invalidator != null) {
                        (invalidator as InvalidatorImpl).invalidate()
                    }
                } else {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Skipping the wait on label 1 avoids consuming a second request before the one
                // just received is handled.
                if (label != 1) {
                    val requests: SignalChannel? = page.requests
                    if (requests != null) {
                        this.label = 1
                        if (requests.awaitNext(this) == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                }
                // Runs until suspended: waits a frame and invalidates, then waits for the next request.
                while (true) {
                    if (page.invalidator != null) {
                        // Each pass waits one frame from the context's FrameClocks. Setting label
                        // to 2 first makes a resumption invalidate and then continue to the
                        // request wait.
                        val frameAction = FrameAction(20)
                        this.label = 2
                        if (FrameClocks.from(context).awaitFrame(FrameCallback(0, frameAction), this) == COROUTINE_SUSPENDED) {
                            break
                        }
                        val invalidator = page.invalidator
                        if (invalidator != null) {
                            (invalidator as InvalidatorImpl).invalidate()
                        }
                    }
                    // Waiting with label 1 means a resumption re-enters the loop, which drives the
                    // next frame wait and invalidation.
                    val requests: SignalChannel? = page.requests
                    if (requests != null) {
                        this.label = 1
                        if (requests.awaitNext(this) == COROUTINE_SUSPENDED) {
                            break
                        }
                    }
                }
                // Reached only through break, after one of the waits has suspended.
                return COROUTINE_SUSPENDED
            }
            14 -> {
                val flag: BooleanState
                when (this.label) {
                    0 -> {
                        ResultHolder.throwOnFailure(result)
                        this.label = 1
                        // Waits 20000 ms; once the delay completes, with or without suspending,
                        // the flag is set to true.
                        if (ScopeFactory.delayMillis(20000L, this) == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        ResultHolder.throwOnFailure(result)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                flag = name as BooleanState
                flag.setValue(true)
                return UnitValue.instance
            }
            else -> {
                val componentConfig3: CounterState
                when (this.label) {
                    0 -> {
                        ResultHolder.throwOnFailure(result)
                        val holderRef = kotlin.jvm.internal.t_2()
                        componentConfig3 = name as CounterState
                        this.label = 1
                        // Observes the counter's state stream with a CaptureBlock holding a new
                        // reference; a non-suspended result is replaced by UnitValue.
                        if (SerialExecutor.observe(componentConfig3.state.stream, CaptureBlock(7, holderRef, componentConfig3), this) != COROUTINE_SUSPENDED) {
                            return UnitValue.instance
                        }
                        return COROUTINE_SUSPENDED
                    }
                    1 -> {
                        ResultHolder.throwOnFailure(result)
                        return UnitValue.instance
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
        }
    }
}
