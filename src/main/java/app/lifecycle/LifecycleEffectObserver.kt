/*
 * Turns lifecycle events into a start/stop effect. The handle returned by the callback is kept in
 * a Ref passed in from outside, so other code holding that same Ref sees the current handle.
 */
package app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult
import kotlin.jvm.internal.Ref

/**
 * A [LifecycleEventObserver] that runs [callback] for [target] on ON_START and
 * disposes the handle it returned on ON_STOP.
 */
class LifecycleEffectObserver(
    val target: LifecycleStartStopEffectScope,
    val effectResult: Ref.ObjectRef<LifecycleStopOrDisposeEffectResult?>,
    val callback: (LifecycleStartStopEffectScope) -> LifecycleStopOrDisposeEffectResult?,
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                // The callback may return null, in which case the next ON_STOP finds no handle and
                // runs nothing.
                effectResult.element = callback.invoke(target)
            }

            Lifecycle.Event.ON_STOP -> {
                effectResult.element?.runStopOrDisposeEffect()
                // Clearing the handle after running it means a second ON_STOP without an ON_START
                // in between runs no stop effect again.
                effectResult.element = null
            }

            else -> {
                // no-op
            }
        }
    }
}
