/*
 * Failure for a network problem, holding only a message.
 */
package app.failure

internal data class NetworkError(
    val message: String,
) : ApiFailure {
    override fun toString(): String = "Network(message=" + message + ")"
}
