package p7

import app.logging.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/** Exception handler of the app-wide scope: an uncaught failure of a background job is logged, not fatal. */
class LoggingExceptionHandler(private val logger: Logger) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    /**
     * Registered under the CoroutineExceptionHandler key so that the scope finds it. The failed
     * job still ends, but the process keeps running.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        logger.error("FWCore", "uncaught error in a background job", exception)
    }
}
