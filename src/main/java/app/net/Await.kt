package app.net

import app.failure.ResourceCloser
import java.io.IOException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Runs the call on OkHttp's dispatcher and suspends until the response arrives. Cancelling the
 * coroutine cancels the call; a response that arrives after cancellation is closed.
 */
suspend fun Call.await(): Response = suspendCancellableCoroutine { cont ->
    cont.invokeOnCancellation { cancel() }
    enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            // After cancellation, the cancelled continuation ignores this resume.
            cont.resumeWithException(e)
        }

        override fun onResponse(call: Call, response: Response) {
            // The resume callback closes the response when the continuation is already cancelled,
            // so an unused body is not leaked.
            cont.resume(response) { cause -> ResourceCloser(cause, response, cont.context) }
        }
    })
}
