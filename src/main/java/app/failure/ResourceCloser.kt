package app.failure

import kotlin.coroutines.CoroutineContext
import okhttp3.Response

/**
 * Cleanup callback: when a coroutine is cancelled, it closes the response that was not delivered.
 */
internal object ResourceCloser : (Throwable, Response, CoroutineContext) -> Unit {
    override fun invoke(
        cause: Throwable,
        value: Response,
        context: CoroutineContext,
    ) {
        // The cause and context are ignored; the response is always closed.
        value.close()
    }
}
