package app.failure

import kotlin.coroutines.CoroutineContext
import okhttp3.Response as RouteHandle

/**
 * Cleanup callback: when a coroutine is cancelled, it closes the handle that was not delivered.
 */
internal object ResourceCloser : (Throwable, RouteHandle, CoroutineContext) -> Unit {
    override fun invoke(
        cause: Throwable,
        value: RouteHandle,
        context: CoroutineContext,
    ) {
        // The cause and context are ignored; the handle is always closed.
        value.close()
    }
}
