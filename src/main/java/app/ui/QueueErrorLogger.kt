package app.ui

import app.logging.Logger

/** Hands the event queue's I/O errors to the app logger (error level, so they reach the file log). */
class QueueErrorLogger(private val logger: Logger) : ErrorHandler {
    /**
     * Only logs and returns; the error is not rethrown.
     */
    override fun invoke(error: Throwable) {
        logger.error("FWCore", "event queue write failed", error)
    }
}
