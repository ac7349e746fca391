/*
 * Failure carrying the HTTP status, an error code and a message.
 */
package app.failure

internal data class ServerError(
    val httpCode: Int,
    val code: String,
    val message: String,
) : ApiFailure {
    override fun toString(): String = "Server(httpCode=" + httpCode + ", code=" + code + ", message=" + message + ")"
}
