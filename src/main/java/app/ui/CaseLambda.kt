/*
 * Implements a single function object that stands in for many small one-argument callbacks,
 * picking its behavior by a numeric case id and two captured values. Each call to invoke casts the
 * captures and the argument to the types its case expects and runs that case alone, so captures of
 * the wrong type only fail with ClassCastException when invoked. The cases cover removing
 * listeners, emitting scaled pointer deltas, building proxy transport JSON, feeding registries and
 * notifiers, starting disposable effects that return a DisposeAction for later cleanup, drawing,
 * translating text paths, and forwarding to static helpers. All shared state lives in the captured
 * objects; the lambda itself holds no mutable fields.
 */
package app.ui

import android.content.ContentResolver
import android.graphics.Matrix
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import app.activity.BackCallbackListener
import app.activity.Wrapper
import app.backevent.BackCallbackHolder
import app.backhandler.BackHandler
import app.bindings.Source
import app.bindings.Target
import app.collection.ObjectSet
import app.dispatch.Dispatcher
import app.drawing.Painter
import app.errors.ErrorReporter
import app.events.Subscriber
import app.executor.Executor
import app.foundation.PaintState
import app.foundation.Reveal
import app.geometry.PointerTimestamp
import app.graphics.Drawer
import app.graphics.LayoutState
import app.graphics.PathResult
import app.interaction.Effect
import app.json.JsonBuilder
import app.layout.DrawArgs
import app.layout.DrawScope
import app.node.DrawContext
import app.registry.ListenerRegistry
import app.routing.Route
import app.runtime.BooleanState
import app.runtime.DisposableEffectScope
import app.runtime.Lifecycle
import app.runtime.Notifier
import app.runtime.Registration
import app.runtime.Registry
import app.runtime.State
import app.taskevents.TaskEvent
import app.tasks.CompletionTarget
import app.tasks.StateFlowBinding
import app.tasks.TaskHolder
import lambdas.ActionDispatcher
import app.textfield.ActionResult
import app.textfield.FlagHolder
import app.textfield.Layouts
import app.textfield.PathCalculator
import app.textfield.PathPaint
import app.textfield.Sorter
import app.textlayout.PathHolder
import app.textlayout.PathSource
import app.ui.theme.AnimatorScaleObserver
import app.ui.theme.DisposeAction
import app.units.TimestampHolder
import app.vpn.util.AppUtils
import app.work.Task
import app.xray.ServerConfig
import app.xray.ServerConfigBuilder
import app.xray.XrayConfigBuilder
import java.util.concurrent.CancellationException
import yads.be5
import yads.bf1
import yads.bl1
import yads.bq0
import yads.cx
import yads.da1
import yads.f23
import yads.fx
import yads.hl1
import yads.hq0
import yads.m72
import yads.nx0
import yads.rd5
import yads.sa4
import yads.wj2
import yads.wz1
import yads.zf3

/**
 * Any caseId outside 0 to 28, including negatives, falls through to the last branch, so a wrong id
 * still runs code rather than failing.
 */
class CaseLambda(
    @JvmField val caseId: Int,
    @JvmField val capture1: Any?,
    @JvmField val capture2: Any?
) : (Any?) -> Any? {

    // The calculator argument is not stored; only the source and dispatcher are captured.
    constructor(calculator: PathCalculator, source: PathSource, dispatcher: ActionDispatcher) : this(19, source, dispatcher)

    /**
     * Cases 8 to 28 return their own results; cases 0 to 7 yield Unit as the value of the when
     * branch.
     */
    override fun invoke(p1: Any?): Any? {
        return when (caseId) {
        0 -> {
            // Used as a completion handler: the throwable is ignored and the listener is dropped
            // from the owner's registry whether the work failed or not.
            val owner = capture1 as ListenerOwner
            val listener = capture2 as Listener
            p1 as Throwable?
            (owner.registry as ListenerRegistry).remove(listener)
            Unit
        }
        1 -> {
            val sink = capture1 as ValueSink
            val callback1 = capture2 as InputProcessor
            val pointerMotionData = p1 as BackendClient
            // A reversed motion flips the sign of the delta, so for example a delta of 5 becomes
            // -5 before it is emitted.
            val direction1 = if (pointerMotionData.reversed) -1f else 1f
            val uVector = pointerMotionData.delta
            // Orientation only selects which variant of copy zeroes the delta, so the emitted
            // vector follows the scrolling axis alone.
            val scaledVector = if (callback1.orientation == Orientation.Horizontal) PointerTimestamp.copy(uVector, 0.0f, 1) else PointerTimestamp.copy(uVector, 0.0f, 2)
            val result = PointerTimestamp.scale(scaledVector, direction1)
            sink.emit(1, result)
            Unit
        }
        2 -> {
            val accum2 = capture1 as Accumulator
            val callback2 = capture2 as (Any?) -> Any?
            p1 as Long
            // The pending value is reset to zero before the callback runs, so any amount the
            // callback adds back is kept for the next frame rather than overwritten.
            val result = accum2.pending
            accum2.pending = 0.0f
            callback2.invoke(result)
            Unit
        }
        3 -> {
            val serverConfigCopy = capture1 as ServerConfig
            val configJsonBuilderCopy = capture2 as XrayConfigBuilder
            p1 as JsonBuilder
            // Keys are written in a fixed order: network, security, an optional tcpSettings block,
            // then realitySettings.
            AppUtils.put(p1, "network", serverConfigCopy.network)
            AppUtils.put(p1, "security", serverConfigCopy.security)
            
            val headerType = serverConfigCopy.headerType
            // A header type of exactly "none" leaves out tcpSettings entirely; any other value
            // yields tcpSettings with a nested header object holding that type.
            if (headerType != "none") {
                val tcpBuilder = JsonBuilder()
                JsonBuilder().let {
                    AppUtils.put(it, "type", headerType)
                    tcpBuilder.put("header", it.build())
                }
                p1.put("tcpSettings", tcpBuilder.build())
            }

            val settings = ServerConfigBuilder(serverConfigCopy, configJsonBuilderCopy)
            AppUtils.putJsonObject(p1, "realitySettings", settings)
            Unit
        }
        4 -> {
            val registry = capture1 as Registry
            val handler = capture2 as Subscriber
            val list = registry.entries
            // Each call appends a new Registration, so the same argument passed twice is
            // registered twice.
            list.add(Registration(p1, handler))
            Unit
        }
        5 -> {
            val removedSet = capture1 as Set<Any?>
            val registry = capture2 as Registry
            // Only keys in the removed set are handled; the scope map entry is either a single
            // Subscriber or an ObjectSet of them, and every subscriber found is added to the
            // invalidated collection.
            if (removedSet.contains(p1)) {
                val map = registry.scopeMap
                val invalidated = registry.invalidated
                val arr = map[p1]
                if (arr != null) {
                    if (arr is ObjectSet<*>) {
                        val keys = arr.elements
                        val metadata = arr.metadata
                        // With fewer than two metadata words there are no groups to walk and
                        // nothing is invalidated.
                        val iterations = metadata.size - 2
                        if (iterations < 0) return Unit
                        
                        // Walks the control bytes of the set; a byte below 0x80 marks an occupied slot
                        for (n in 0..iterations) {
                            var matchingBits = metadata[n]
                            // The group is skipped when this mask shows no occupied slot, avoiding
                            // a byte-by-byte scan of empty groups.
                            val empty = (matchingBits.inv() shl 7) and matchingBits and -0x7f7f7f7f7f7f7f80L
                            if (empty != -0x7f7f7f7f7f7f7f80L) {
                                // Groups before the last scan all 8 bytes; the last group scans 7,
                                // for example with 3 metadata words iterations is 1, group 0
                                // checks 8 slots and group 1 checks 7.
                                val remaining = 8 - (((n - iterations).inv() ushr 31))
                                var l = 0
                                while (l < remaining) {
                                    if ((matchingBits and 0xffL) < 0x80L) {
                                        // The slot index is the group number times 8 plus the byte
                                        // position, so byte 3 of group 2 maps to element 19.
                                        val index = (n shl 3) + l
                                        invalidated.add(keys[index] as Subscriber)
                                    }
                                    matchingBits = matchingBits shr 8
                                    l++
                                }
                                if (remaining != 8) break
                            }
                            if (n == iterations) break
                        }
                    } else {
                        invalidated.add(arr as Subscriber)
                    }
                }
            }
            Unit
        }
        6 -> {
            val registry = capture1 as Notifier
            val set2 = capture2 as ObjectSet<Any?>?
            registry.publish(p1)
            set2?.add(p1)
            Unit
        }
        7 -> {
            val t = capture1 as Lifecycle
            val existingError = capture2 as Throwable?
            val newError = p1 as Throwable?
            val lock = t.lock
            
            // The lock makes recording the error and moving to ShutDown one step for other threads
            // that take the same lock.
            synchronized(lock) {
                // Both errors are reported only when both exist and the new one is not a
                // cancellation; in every case the stored error becomes the captured one, not the
                // new one.
                if (existingError != null && newError != null && newError !is CancellationException) {
                    ErrorReporter.report(existingError, newError)
                }
                t.error = existingError
                t.state.set(State.ShutDown)
            }
            Unit
        }
        8 -> {
            val res = capture1 as ContentResolver
            val stateRef = capture2 as BooleanState
            p1 as DisposableEffectScope
            return motion.observeAnimatorScale(res, stateRef)
        }
        9 -> {
            val style = capture1 as PaintState
            val brush = capture2 as DrawArgs
            p1 as DrawScope
            
            // The filled flag picks fill or stroke; both convert the style's x and y into pixels
            // with the scope's own density.
            if (style.filled) {
                DrawScope.fill(p1, brush, p1.toPx(style.x), p1.toPx(style.y))
            } else {
                DrawScope.stroke(p1, brush, p1.toPx(style.x), p1.toPx(style.y))
            }
            return Unit
        }
        10 -> {
            val reveal = capture1 as Reveal
            val view = capture2 as View
            p1 as DisposableEffectScope
            // Attaches at effect start; the returned DisposeAction with kind 1 gets the same
            // reveal and view for cleanup.
            reveal.attach(view)
            return DisposeAction(1, reveal, view)
        }
        11 -> {
            val backHandler = capture1 as BackHandler
            val holder = capture2 as BackCallbackHolder
            p1 as DisposableEffectScope
            
            val existingCallbackObj = backHandler.dispatcher
            // When a dispatcher already exists the holder's callback is registered directly;
            // otherwise the owner's dispatcher is used, and a missing owner throws
            // IllegalStateException.
            if (existingCallbackObj != null) {
                Dispatcher.register(existingCallbackObj, holder.backCallback)
            } else {
                val activeDispatcher = backHandler.owner ?: throw IllegalStateException("Unreachable")
                val outerReference = holder.onBackPressedCallback
                val innerBackHandler = Wrapper(outerReference, null)
                
                val filteredBackHandler = BackCallbackListener(outerReference, innerBackHandler)
                // The listener is also added to the callback's own listener list, so that callback
                // keeps a reference to the registered wrapper.
                outerReference.listeners.add(filteredBackHandler)
                Dispatcher.register(activeDispatcher.dispatcher, filteredBackHandler)
            }
            return DisposeAction(2, backHandler, holder)
        }
        12 -> {
            val holderCorePromise = capture1 as TaskHolder
            val promise = capture2 as CompletionTarget
            p1 as TaskEvent
            
            val res = Unit
            // Both the task and the deferred are cleared after use, so a second event neither
            // cancels nor completes anything again.
            val coreTask = holderCorePromise.task
            coreTask?.cancel()
            holderCorePromise.task = null
            
            val promiseDeferred = promise.deferred
            promiseDeferred?.complete(res)
            promise.deferred = null
            
            return res
        }
        13 -> {
            val flowStateHolder = capture1 as StateFlowBinding
            val key = capture2
            p1 as DisposableEffectScope
            
            // The key is queued when the effect starts; the DisposeAction with kind 3 receives the
            // same binding and key to undo it.
            flowStateHolder.activeKeys.offer(key)
            return DisposeAction(3, flowStateHolder, key)
        }
        14 -> {
            val parentNode = capture1 as Source
            val stateNodeHolder = capture2 as Target
            p1 as Map<*, *>
            // Builds a fresh binding from the received map each time; nothing from earlier calls
            // is reused.
            return StateFlowBinding(parentNode, p1, stateNodeHolder)
        }
        15 -> {
            val thisHandler = capture1 as Executor
            val action = capture2 as Task
            p1 as Throwable?
            thisHandler.handler.removeCallbacks(action)
            return Unit
        }
        16 -> {
            val flag = capture1 as FlagHolder
            val layoutState = capture2 as LayoutState
            p1 as DrawContext
            
            // The context is always cleared first, so with both flags false the result is an empty
            // drawing.
            p1.clear()
            if ((flag.primaryFlag.value as Boolean) || (flag.secondaryFlag.value as Boolean)) {
                Painter.paint(p1, layoutState, 0L, 0L, 0.0f, null, 126)
            }
            return Unit
        }
        17 -> {
            val snapshotArr = capture1 as List<*>
            val positioner = capture2 as Sorter
            p1 as DrawScope
            
            // A null result from filterItems means nothing is drawn; otherwise each pair is drawn
            // in list order.
            val positions = Layouts.filterItems(snapshotArr, positioner.placements)
            if (positions != null) {
                var i = 0
                val size = positions.size
                while (i < size) {
                    val element = positions[i] as Pair<*, *>
                    val brush = element.first as DrawArgs
                    val valueBlock = element.second as (() -> Any?)?
                    val timestamp = if (valueBlock != null) (valueBlock.invoke() as TimestampHolder).packedValue else 0L
                    DrawScope.drawItem(p1, brush, timestamp)
                    i++
                }
            }
            return Unit
        }
        18 -> {
            val isHoveredState = capture1 as BooleanState
            val rippleEffect = capture2 as Effect
            p1 as DisposableEffectScope
            // Nothing is started here; all work happens in the DisposeAction with kind 4 when the
            // effect ends.
            return DisposeAction(4, isHoveredState, rippleEffect)
        }
        19 -> {
            val shape = capture1 as PathSource
            val blueprint = (capture2 as ActionDispatcher).blueprint
            p1 as ActionResult
            
            val data = shape.pathHolder as PathHolder
            
            // Each enabled style layer is merged onto the one before it
            val baseShaper = data.currentStyles()?.base
            
            // Flag bits pick layers: with flags 5 the fill and shadow are used and the border is
            // null, so the final border equals the final fill and the shadow merges onto it.
            val baseFill = if ((blueprint.flags() and 1) != 0) data.currentStyles()?.fill else null
            val finalFill = if (baseShaper != null) baseShaper.merge(baseFill) else baseFill
            
            val baseBorder = if ((blueprint.flags() and 2) != 0) data.currentStyles()?.border else null
            val finalBorder = if (finalFill != null) finalFill.merge(baseBorder) else baseBorder
            
            val baseShadow = if ((blueprint.flags() and 4) != 0) data.currentStyles()?.shadow else null
            val finalShadow = if (finalBorder != null) finalBorder.merge(baseShadow) else baseShadow
            
            val ref = kotlin.jvm.internal.r_2()
            // The current value is rebuilt from base rather than from the previous current, so
            // repeated calls do not stack more layers.
            p1.current = p1.base.then(CapturingLambda(5, ref, shape, finalShadow))
            return Unit
        }
        20 -> {
            val calculator = capture1 as PathCalculator
            val source = capture2 as PathSource
            p1 as Drawer
            
            val tKey = calculator.key
            var finalPaint: PathPaint? = null
            val currentShaper = calculator.stateRef.value
            val shapeKey = currentShaper?.input?.key
            var pathResult: PathResult? = null
            
            // Work is done only when the calculator's key matches the key of the current layout
            // input; otherwise nothing is drawn or marked dirty.
            if (tKey == shapeKey) {
                calculator.stateRef.value?.let { holder ->
                    val baseShape = holder.lineLayout
                    PathCalculator.resolveRange(source, holder)?.let { entry ->
                        val index = entry.end
                        val positionKey = entry.start
                        pathResult = holder.pathFor(positionKey, index)
                        
                        val offsetLeft = holder.boundsOf(positionKey)
                        val offsetRight = holder.boundsOf(index - 1)
                        
                        // dX uses the leftmost edge only when the first and last characters share
                        // a line; a range spanning lines keeps x at 0, while dY is always the top
                        // of the first character.
                        val onSameLine = baseShape.lineIndexOf(positionKey) == baseShape.lineIndexOf(index - 1)
                        val dX = if (onSameLine) minOf(offsetLeft.left, offsetRight.left) else 0f
                        val dY = offsetLeft.top
                        
                        // Packs (x, y) into one long; the XOR flips both sign bits, negating x and y
                        val longTranslation = (dX.toRawBits().toLong() shl 32) or (dY.toRawBits().toLong() and 0xFFFFFFFFL)
                        // With dX 10 and dY 20 the path is translated by -10 and -20, moving the
                        // range's top-left corner to the origin.
                        val invertedLongTranslation = longTranslation xor -9223372034707292160L
                        
                        // An existing matrix is reset and reused; a new one is created only when
                        // the result has none.
                        val matrix = pathResult!!.matrix
                        if (matrix == null) {
                            pathResult!!.matrix = Matrix()
                        } else {
                            matrix.reset()
                        }
                        pathResult!!.matrix!!.setTranslate(Float.fromBits((invertedLongTranslation shr 32).toInt()), Float.fromBits(invertedLongTranslation.toInt()))
                        pathResult!!.path.transform(pathResult!!.matrix!!)
                    }
                }
            }
            
            // A paint is set and the drawer marked dirty only when a path was produced, so a null
            // range leaves the drawer untouched.
            if (pathResult != null) finalPaint = PathPaint(pathResult!!)
            if (finalPaint != null) {
                p1.setPaint(finalPaint!!)
                p1.setDirty(true)
            }
            return Unit
        }
        21 -> {
            val layoutBefore = capture1 as List<*>?
            val layoutAfter = capture2 as List<*>?
            p1 as DrawScope
            // Serves as the index for the second list; the first list uses its own counter.
            var x = 0
            
            // Items from the first list use their stored timestamp directly, while items from the
            // second list evaluate a value block or fall back to 0; either list may be null and is
            // then skipped.
            if (layoutBefore != null) {
                var i = 0
                val size = layoutBefore.size
                while (i < size) {
                    val candidate = layoutBefore[i] as Pair<*, *>
                    val drawArgs = candidate.first as DrawArgs
                    val origin = candidate.second as TimestampHolder
                    DrawScope.drawItem(p1, drawArgs, origin.packedValue)
                    i++
                }
            }
            
            if (layoutAfter != null) {
                val size = layoutAfter.size
                while (x < size) {
                    val candidate = layoutAfter[x] as Pair<*, *>
                    val drawArgs = candidate.first as DrawArgs
                    val valueBlock = candidate.second as (() -> Any?)?
                    val timestamp = if (valueBlock != null) (valueBlock.invoke() as TimestampHolder).packedValue else 0L
                    DrawScope.drawItem(p1, drawArgs, timestamp)
                    x++
                }
            }
            return Unit
        }
        22 -> {
            // Cases from here on only cast the captures and argument and pass them to a static a
            // function on the named type, returning its result unchanged.
            val mediationParams = capture1 as m72
            val selector = capture2 as com.monetization.ads.mediation.appopenad.b_2
            val adResponse = p1 as zf3
            
            return com.monetization.ads.mediation.appopenad.b_2.a(mediationParams, selector, adResponse)
        }
        23 -> {
            val mediationParams = capture1 as m72
            val selector = capture2 as com.monetization.ads.mediation.interstitial.c_2
            val adResponse = p1 as zf3
            return com.monetization.ads.mediation.interstitial.c_2.a(mediationParams, selector, adResponse)
        }
        24 -> {
            return be5.a(capture1 as be5, capture2 as rd5, p1 as sa4)
        }
        25 -> {
            return bf1.a(capture1 as (Any?) -> Any?, capture2 as f23, p1 as wj2)
        }
        26 -> {
            return bl1.a(capture1 as bl1, capture2 as hl1, p1 as Long)
        }
        27 -> {
            return bq0.a(capture1 as Route, capture2 as wz1, p1 as hq0)
        }
        28 -> {
            return cx.a(capture1 as fx, capture2 as cx, p1 as Throwable)
        }
        else -> {
            return da1.a(capture1 as da1, capture2 as nx0, p1 as String)
        }
        } // end when
    }
}
