/*
 * Failure for rate limiting, with the seconds to wait before retrying.
 */
package app.failure

internal data class RateLimitedError(
    val message: String,
    val retryAfterSec: Long,
) : ApiFailure {
    override fun toString(): String = "RateLimited(message=" + message + ", retryAfterSec=" + retryAfterSec + ")"
}
