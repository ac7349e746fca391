/*
 * Failure for rejected authorization, carrying only a message.
 */
package app.failure

internal data class UnauthorizedError(
    val message: String,
) : ApiFailure {
    override fun toString(): String = "Unauthorized(message=" + message + ")"
}
