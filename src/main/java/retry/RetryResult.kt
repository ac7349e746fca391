package retry

/** Outcome of one retry step: go on ([ContinueResult]) or give up ([Stop]). */
interface RetryResult

/**
 * Carries no data, so one shared instance serves every stop.
 */
data object Stop : RetryResult
