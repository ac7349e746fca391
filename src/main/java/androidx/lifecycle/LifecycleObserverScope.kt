/*
 * Ties a coroutine scope to a Lifecycle, cancelling the context and unregistering itself once the
 * lifecycle is DESTROYED.
 */
package androidx.lifecycle

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal class LifecycleObserverScope(
    @JvmField val c: Lifecycle,
    coroutineContext: CoroutineContext,
) : LifecycleEventObserver, CoroutineScope {
    @JvmField val d: CoroutineContext = coroutineContext

    override val coroutineContext: CoroutineContext
        get() = d

    init {
        // Already destroyed at construction: cancel now, as no later event would.
        if (c.currentState === Lifecycle.State.DESTROYED) {
            coroutineContext.cancel(null)
        }
    }

    override fun onStateChanged(
        owner: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        val lc = c
        // DESTROYED is the lowest state, so this holds only when destroyed.
        if (lc.currentState.compareTo(Lifecycle.State.DESTROYED) <= 0) {
            lc.removeObserver(this)
            d.cancel(null)
        }
    }
}
