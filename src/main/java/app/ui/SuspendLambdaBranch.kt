/*
 * Runs many different suspend lambda bodies from one SuspendLambda subclass, where the caseId
 * fixed at construction picks the body that invokeSuspend executes. invoke calls create to get a
 * fresh instance bound to the new completion, with the lambda argument stored in secondary for
 * most cases, and then starts that instance at label 0. Each body is a small state machine. Before
 * each call that can suspend it stores the next resume point in label, and it keeps any locals it
 * needs later in primary, secondary or tertiary. When resumed it rethrows a failed Result through
 * getOrThrow. A label that a body does not know throws IllegalStateException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.ui

import ads.AdImageLoader
import android.graphics.Bitmap
import android.net.Uri
import android.view.InputEvent
import connection.Server
import connection.ServerTester
import connection.TestConfig
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import app.logging.Logger
import repository.ApiRequest
import repository.VpnRepository
import settings.SettingsRepository
import viewmodel.ServersViewModel
import java.util.ArrayList
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Several suspend lambda bodies sharing one class; [caseId] selects the body that runs.
 * [primary], [secondary] and [tertiary] hold the captured values and, while suspended, the saved locals.
 */
class SuspendLambdaBranch(
    val caseId: Int,
    var primary: Any?,
    var secondary: Any?,
    val tertiary: Any?,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /** Resume point of the state machine. */
    var label: Int = 0

    /**
     * Leaves secondary null and defaults caseId to 5. create uses it for case 14, and case 1 uses
     * it with id 0 to build a case 0 body.
     */
    constructor(primary: Any?, tertiary: Any?, completion: Continuation<Any?>?, id: Int = 5) :
        this(id, primary, null, tertiary, completion)

    /**
     * Always builds case 15; primary and secondary start null because that body fills them with
     * the channel and iterator on its first step.
     */
    constructor(tertiary: Any?, completion: Continuation<Any?>?) :
        this(15, null, null, tertiary, completion)

    /**
     * Every call returns a new instance whose label starts at 0, so a body always begins from its
     * first step whatever state this instance is in. For example, create(scope, k) on a case 13
     * instance gives a copy with secondary = scope and completion k.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val next = completion as Continuation<Any?>
        return when (caseId) {
            // Only these cases read their argument from secondary. Cases 1, 4, 10, 11, 12, 18, 19,
            // 20, 21 and any other id go to the else branch, which keeps the captured secondary
            // and drops value.
            9, 17, 2, 16, 0, 7, 6, 8, 13, 3, 5 -> {
                // The lambda argument becomes the receiver value
                val result = SuspendLambdaBranch(caseId, primary, null, tertiary, next)
                result.secondary = value
                result
            }
            // The argument is dropped; secondary starts null because case 14 later uses it to hold
            // a pending Throwable.
            14 -> SuspendLambdaBranch(primary, tertiary, next, 14)
            15 -> SuspendLambdaBranch(tertiary, next)
            else -> SuspendLambdaBranch(caseId, primary, secondary, tertiary, next)
        } as Continuation<Unit>
    }

    /**
     * p2 is the completion. invokeSuspend is called directly on the caller's thread, so the result
     * is either the body's value or COROUTINE_SUSPENDED.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as SuspendLambdaBranch).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (caseId) {
            2 -> {
                // Label 1 means the awaited call suspended and has now resumed; getOrThrow
                // rethrows its failure, and any other nonzero label is an invalid resume.
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val scope = secondary as a0.c3_2
                    val source = primary as a0.v0_2
                    val logic = tertiary as a0.e3_2
                    val action = a0.a_2(1, scope, logic)
                    // label is set before the call so that, if it suspends, the resume takes the
                    // label 1 branch instead of starting over.
                    label = 1
                    if (source.invoke(action, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }
            15 -> {
                // Consumes every element of the channel and sends pending snapshot changes each time
                val channel: kc.t_2 = when (label) {
                    0 -> {
                        result.getOrThrow()
                        tertiary as kc.e_2
                    }
                    1 -> secondary as kc.t_2
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                try {
                    val iterator: kc.b_2
                    var next: Any?
                    if (label == 0) {
                        // Only the first step creates the iterator; after a resume it is restored
                        // from primary.
                        iterator = kc.b_2(channel as kc.e_2)
                        // Channel and iterator are saved before each possible suspension because
                        // locals do not survive it.
                        secondary = channel
                        primary = iterator
                        label = 1
                        // b yields a Boolean that keeps the loop going, or COROUTINE_SUSPENDED, in
                        // which case the Boolean arrives later through result.
                        next = iterator.b(this)
                        if (next === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    } else {
                        iterator = primary as kc.b_2
                        next = result.getOrThrow()
                    }
                    while (next as Boolean) {
                        // The value of c() is not used; each element only triggers one round of
                        // the check below.
                        iterator.c()
                        val sent: AtomicBoolean = t2.q1_2.b
                        var changed = 0
                        // The flag is cleared before every check, once per element.
                        sent.set(false)
                        // Only the test of modified is done under the lock on q1.l.c; q1.l.a()
                        // runs after the lock is released, and only when that test was true.
                        synchronized(q1.l.c) {
                            val modified = q1.l.j.h
                            if (modified != null && modified.h()) {
                                changed = 1
                            }
                        }
                        if (changed != 0) {
                            q1.l.a()
                        }
                        // State is saved again before each further suspension, so a resume always
                        // finds the current channel and iterator.
                        secondary = channel
                        primary = iterator
                        label = 1
                        next = iterator.b(this)
                        if (next === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                } catch (e: Throwable) {
                    // A non-cancellation error is wrapped so channel.a always receives a
                    // CancellationException whose cause is the original error; the original is
                    // still rethrown.
                    val cause = e as? CancellationException
                        ?: CancellationException("Channel was consumed, consumer had failed").apply { initCause(e) }
                    channel.a(cause)
                    throw e
                }
                // Reached when b yields false. With three elements the loop runs three times, and
                // then channel.a(null) is called once.
                channel.a(null)
                Unit
            }
            0 -> {
                // Marks the state as scrolling while the block runs
                val holder = primary as a0.v_2
                val state = holder.d
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val t = secondary as a0.f2_2
                        // The state is true from here until the block ends; it is reset on a
                        // synchronous throw, on a failed resume, and at the normal end.
                        state.setValue(true)
                        try {
                            // The block gets t as its argument and this as its continuation, so
                            // its result returns here with label 1.
                            val f = tertiary as Function2<Any?, Any?, Any?>
                            label = 1
                            if (f.invoke(t, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        } catch (e: Throwable) {
                            state.setValue(false)
                            throw e
                        }
                    }
                    1 -> {
                        try {
                            result.getOrThrow()
                        } catch (e: Throwable) {
                            state.setValue(false)
                            throw e
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                state.setValue(false)
                Unit
            }
            6 -> {
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // Both values come from create and the captured fields; the block receives the
                    // scope and the argument in that order.
                    val scope = secondary as CoroutineScope
                    val block = primary as c1.k2_2
                    val argument = tertiary as c1.e_2
                    label = 1
                    if (block.invoke(scope, argument, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }
            7 -> {
                // Loads the ad image; failures other than cancellation are logged and give null
                val loader = primary as AdImageLoader
                // outcome gathers the immediate result and the resumed result into one Result, so
                // both paths share the error handling below.
                val outcome: Result<Bitmap> = when (label) {
                    0 -> {
                        result.getOrThrow()
                        val url = tertiary as String
                        try {
                            secondary = null
                            label = 1
                            // A Bitmap returned without suspending is wrapped here; after a
                            // suspension it arrives through result with label 1.
                            val loaded = AdImageLoader.loadImage(loader, url, this)
                            if (loaded === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                            Result.success(loaded as Bitmap)
                        } catch (e: Throwable) {
                            Result.failure(e)
                        }
                    }
                    1 -> try {
                        Result.success(result.getOrThrow() as Bitmap)
                    } catch (e: Throwable) {
                        Result.failure(e)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val error = outcome.exceptionOrNull()
                if (error != null) {
                    // Cancellation is rethrown so it still propagates. Any other error, such as an
                    // IOException, logs "ad image failed: IOException" and gives null.
                    if (error is CancellationException) throw error
                    Logger.log(loader.context, "FWNet", "ad image failed: " + error.javaClass.simpleName)
                }
                // Gives the Bitmap on success and null after a logged failure.
                outcome.getOrNull()
            }
            // Unlike most cases, this branch returns the call's own value: COROUTINE_SUSPENDED as
            // is, or on resume the value carried by result, not Unit.
            8 -> {
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val token = secondary as String
                    val api = (primary as VpnRepository).api
                    val request = tertiary as ApiRequest
                    // The token is cleared from the field before the call, so the instance does
                    // not hold it during the suspension.
                    secondary = null
                    label = 1
                    api.submit(token, request, this)
                }
            }
            13 -> {
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val scope = secondary as CoroutineScope
                    val collector = primary as lc.i_2
                    // The channel is built from tertiary using the scope that create stored in
                    // secondary, and it is then passed with the collector and true.
                    val channel = (tertiary as mc.e_2).e(scope)
                    label = 1
                    if (lc.h0_2.e(collector, channel, true, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }
            // Same shape as case 8 but with submitText; the branch returns the call's value, or
            // the resumed value, rather than Unit.
            9 -> {
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val token = secondary as String
                    val api = (primary as VpnRepository).api
                    val text = tertiary as String
                    secondary = null
                    label = 1
                    api.submitText(token, text, this)
                }
            }
            17 -> {
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val scope = secondary as CoroutineScope
                    val state = primary as c1.c3_2
                    // The reader is wrapped twice before collection; collection ends this body
                    // when it returns or resumes.
                    val reader = v0.j0_2(state, 1)
                    val flow = a0.b_2(a0.k3_2(reader, null))
                    val collector = k0.u0_2(5, tertiary as w.c_2, scope)
                    label = 1
                    if (flow.D(collector, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }
            16 -> {
                val source = primary as w.h1_2
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val scope = secondary as c1.a2_2
                    // Same collection pattern as case 17, with the reader built from source and
                    // the collector from scope, source and tertiary.
                    val reader = b3.c_2(17, source)
                    val flow = a0.b_2(a0.k3_2(reader, null))
                    val collector = lc.m_2(scope, source, tertiary as c1.i1_2)
                    label = 1
                    if (flow.D(collector, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }
            1 -> {
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // holder supplies the mutex and scope, and secondary supplies the priority
                    // passed to y.e1_2.
                    val holder = primary as a0.v_2
                    val mutex = holder.c
                    val scope = holder.b
                    val priority = secondary as y.c1_2
                    // Wraps the block in a case 0 body with a null completion and no secondary;
                    // its create later supplies both, so the block runs with holder's state set to
                    // true.
                    val body = SuspendLambdaBranch(holder, tertiary as Function2<Any?, Any?, Any?>, null, 0)
                    label = 1
                    if (ic.d0_2.i(y.e1_2(priority, mutex, body, scope, null), this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                Unit
            }
            21 -> {
                // Collects the flow into the produce scope, switching context unless it is empty
                val scope = tertiary as c1.a2_2
                val flow = primary as lc.h_2
                val context = secondary as CoroutineContext
                if (label != 0) {
                    // Both labels resume a single call (collection or context switch), so each
                    // only needs getOrThrow.
                    if (label != 1 && label != 2) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // An empty context collects straight into the scope's collector. Any other
                    // context runs the collection as a block through ic.d0_2.E with that context.
                    if (context == EmptyCoroutineContext) {
                        val collector = y4.a_2(scope, 0)
                        label = 1
                        if (flow.D(collector, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    } else {
                        val block = v0.q_2(flow, scope, null, 13)
                        label = 2
                        if (ic.d0_2.E(context, block, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                }
                Unit
            }
            // Both cases emit through the source in secondary; only primary's expected type
            // depends on caseId. After the emission, whether immediate or resumed, tertiary's a()
            // is called if tertiary is not null.
            20, 19 -> {
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val source = secondary as b0.k_2
                    val emitted = if (caseId == 19) {
                        val interaction = primary as b0.l
                        label = 1
                        source.a(interaction, this)
                    } else {
                        val interaction = primary as b0.j_2
                        label = 1
                        source.a(interaction, this)
                    }
                    if (emitted === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                (tertiary as ic.p0_2?)?.a()
                Unit
            }
            14 -> {
                // Runs the start hook and the action, then the end hook on success and on failure
                val owner = primary as q0.j_2
                // These flags record which step comes next after a resume: failure sends control
                // to the end hook path, and completed skips the action.
                var failure: Throwable? = null
                var completed = false
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        try {
                            val onStart = owner.t
                            // A null start hook goes straight on to the action with no suspension.
                            if (onStart != null) {
                                label = 1
                                if (onStart.invoke(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                            }
                        } catch (e: Throwable) {
                            failure = e
                        }
                    }
                    // Resumed after the start hook; a failure recorded here skips the action.
                    1 -> try {
                        result.getOrThrow()
                    } catch (e: Throwable) {
                        failure = e
                    }
                    2 -> try {
                        result.getOrThrow()
                        completed = true
                    } catch (e: Throwable) {
                        failure = e
                    }
                    // The end hook finished after a successful action, so nothing is left to do.
                    3 -> {
                        result.getOrThrow()
                        return Unit
                    }
                    4 -> {
                        val pending = secondary as Throwable
                        // If the end hook itself failed, getOrThrow throws that error instead of
                        // the saved pending one.
                        result.getOrThrow()
                        throw pending
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Trace: label 0 → start hook → label 1 → action → label 2 sets completed → end
                // hook with label 3 → Unit.
                if (failure == null && !completed) {
                    try {
                        val action = tertiary as r0.f_2
                        label = 2
                        if (action.a(owner, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                if (failure != null) {
                    val onEnd = owner.u
                    if (onEnd != null) {
                        // The failure is stored in the field because it must survive the end
                        // hook's suspension and be rethrown on label 4.
                        secondary = failure
                        label = 4
                        if (onEnd.invoke(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    throw failure
                }
                // With no end hook, success ends here without suspending.
                val onEnd = owner.u ?: return Unit
                label = 3
                if (onEnd.invoke(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                Unit
            }
            11 -> {
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val manager = (secondary as g5.a_2).a
                    val uri = primary as Uri
                    val event = tertiary as InputEvent
                    label = 1
                    // The uri and event go to manager.c unchanged; this body adds only the resume
                    // check.
                    if (manager.c(uri, event, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }
            18 -> {
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val tester = (secondary as ServersViewModel).serverTester
                    val servers = primary as ArrayList<*>
                    val config = tertiary as TestConfig
                    // The branch returns the value of testServers, or the resumed value, rather
                    // than Unit; case 10 does the same with testServer.
                    label = 1
                    (tester as ServerTester).testServers(servers, config, this)
                }
            }
            10 -> {
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val tester = secondary as ServerTester
                    val server = primary as Server
                    val config = tertiary as TestConfig
                    label = 1
                    ServerTester.testServer(tester, server, config, this)
                }
            }
            12 -> {
                // Queues a bring-into-view request and waits until it is handled
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                    return Unit
                }
                result.getOrThrow()
                val owner = secondary as h0.h_2
                val node = owner.q
                // bounds is called again each time current bounds are needed, here and when the
                // request is placed.
                val bounds = h0.f_2(owner, primary as s2.l1_2, tertiary as m2.d_2)
                // label is set before any suspension, so the only resume point is the early return
                // above.
                label = 1
                // Nothing is queued when bounds is null or S0 returns true; in that case the body
                // ends at once with Unit.
                val current = bounds.invoke() as y1.c_2?
                var outcome: Any?
                if (current != null && !a0.o_2.S0(node, current, 0L, 0L, 3)) {
                    // The body waits on this continuation, not on a call. It is resumed at once on
                    // null request bounds, or later by whoever handles the queued request.
                    val continuation = ic.k_2(1, this.intercepted())
                    continuation.s()
                    val request = a0.i_2(bounds, continuation)
                    val queue = node.u
                    val requests = queue.d as d1.e_2
                    val requestBounds = bounds.invoke() as y1.c_2?
                    if (requestBounds == null) {
                        continuation.resumeWith(Result.success(Unit))
                    } else {
                        // Gives the continuation a0.a_2(0, queue, request) through u before the
                        // request is placed in the queue.
                        continuation.u(a0.a_2(0, queue, request))
                        // The scan runs from the newest request at the last index down to the
                        // oldest at index 0.
                        val range = 0 until requests.e
                        val first = range.first
                        var i = range.last
                        run placement@{
                            if (first <= i) {
                                while (true) {
                                    val other = (requests.c[i] as a0.i_2).a.invoke() as y1.c_2?
                                    if (other != null) {
                                        val intersection = requestBounds.e(other)
                                        // The new request is inserted right after the first
                                        // request, scanning from newest, for which
                                        // requestBounds.e(other) equals requestBounds. With [A, B]
                                        // and that match on B, the queue becomes [A, B, N].
                                        if (intersection == requestBounds) {
                                            requests.a(i + 1, request)
                                            return@placement
                                        }
                                        // The two requests overlap only partly or not at all.
                                        // This one and the newer pending requests are cancelled
                                        // with the interruption message so they cannot compete
                                        // with the new one. Each cancel removes the request at i,
                                        // so the next newer one moves into its place.
                                        if (intersection != other) {
                                            val cause = CancellationException("bringIntoView call interrupted by a newer, non-overlapping call")
                                            var j = requests.e - 1
                                            if (i <= j) {
                                                while (true) {
                                                    (requests.c[i] as a0.i_2).b.o(cause)
                                                    if (j == i) {
                                                        break
                                                    }
                                                    j--
                                                }
                                            }
                                        }
                                    }
                                    // When the scan reaches index 0 without a placement, control
                                    // drops out of the loop to the insert at the front.
                                    if (i == first) {
                                        break
                                    }
                                    i--
                                }
                            }
                            // Reached only when no request matched; the new request becomes the
                            // oldest entry.
                            requests.a(0, request)
                        }
                        // T0 is called only when node.x is false.
                        if (!node.x) {
                            node.T0(0L)
                        }
                    }
                    // r() gives COROUTINE_SUSPENDED while waiting; any other value means it has
                    // already finished and is mapped to Unit.
                    outcome = continuation.r()
                    if (outcome !== COROUTINE_SUSPENDED) {
                        outcome = Unit
                    }
                } else {
                    outcome = Unit
                }
                if (outcome === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                Unit
            }
            3 -> {
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val scope = secondary as a0.f2_2
                    val logic = primary as a0.e3_2
                    // logic.k is set before the block runs and keeps that scope afterwards.
                    logic.k = scope
                    val block = tertiary as Function2<Any?, Any?, Any?>
                    val target = logic.l_2
                    label = 1
                    if (block.invoke(target, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }
            5 -> {
                // Waits for the job, then runs the block with the saved scope
                val scope: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        scope = secondary
                        val job = primary as ic.g1_2
                        // The scope is written back before the job wait, so label 1 can read it
                        // from secondary after resuming.
                        secondary = scope
                        label = 1
                        if (job.f(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> {
                        scope = secondary
                        result.getOrThrow()
                    }
                    // The block has finished, so the body ends.
                    2 -> {
                        result.getOrThrow()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val block = tertiary as Function2<Any?, Any?, Any?>
                // The saved scope is cleared before the block runs; the block receives it as an
                // argument.
                secondary = null
                label = 2
                if (block.invoke(scope, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                Unit
            }
            4 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val template = secondary as k0.m1_2
                        val target = primary as a0.e2_2
                        val offset = (tertiary as m2.w_2).c
                        label = 1
                        // A new k0.m1_2 is built from the template's p, q and r with this as
                        // completion, so when it finishes this body resumes at label 1.
                        val body = k0.m1_2(template.p, template.q, template.r, this)
                        body.n = target
                        body.o = offset
                        // The new body is started directly; its suspension is passed up unchanged.
                        if (body.invokeSuspend(Result.success(Unit)) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            else -> {
                // Passes the text on unless the flag is set or the text is blank
                val text = primary as String
                val flag: Any?
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    // After a suspension the flag arrives through result, not from readFlag.
                    flag = result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val settings = secondary as SettingsRepository
                    label = 1
                    flag = settings.readFlag(this)
                    if (flag === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                // Trace: flag false and d0(text) false → tertiary gets the text; a true flag or a
                // true d0 ends with Unit and no call.
                if (!(flag as Boolean) && !fc.l.d0(text)) {
                    (tertiary as Function1<Any?, Any?>).invoke(text)
                }
                Unit
            }
        }
    }
}
