/*
 * Failure for server maintenance, with the seconds to wait before retrying.
 */
package app.failure

internal data class MaintenanceError(
    val message: String,
    val retryAfterSec: Long,
) : ApiFailure {
    override fun toString(): String = "Maintenance(message=" + message + ", retryAfterSec=" + retryAfterSec + ")"
}
