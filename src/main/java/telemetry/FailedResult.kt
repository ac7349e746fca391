/*
 * Carries the ApiFailure of a flush that failed, and prints itself as Failed.
 */
package telemetry

import app.failure.ApiFailure

data class FailedResult(
    val error: ApiFailure,
) : FlushOutcome {
    override fun toString(): String = "Failed(error=$error)"
}
