/*
 * Failure reporting that access is blocked, with an optional public id.
 */
package app.failure

internal data class BlockedError(
    val message: String,
    val publicId: String?,
) : ApiFailure {
    override fun toString(): String = "Blocked(message=" + message + ", publicId=" + publicId + ")"
}
