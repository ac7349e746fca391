package telemetry

/** How one pass of the uploader's flush ended: queue drained, server asked to wait, or [FailedResult]. */
sealed interface FlushOutcome {
    data object Done : FlushOutcome

    /**
     * millis is how long to wait before the next flush pass.
     */
    data class RetryAfter(val millis: Long) : FlushOutcome
}
