package app.scope

import ic.a0_2
import ic.d0_2
import nb.h_2

/**
 * An [AutoCloseable] scope bound to a coroutine context.
 */
public class CloseableScope(
    @JvmField val coroutineContext: h_2
) : AutoCloseable, a0_2 {
    /**
     * Cancels the bound context with no cause; the scope is meant for one close.
     */
    override fun close() {
        d0_2.g(coroutineContext, null)
    }

    override fun k(): h_2 {
        return coroutineContext
    }
}
