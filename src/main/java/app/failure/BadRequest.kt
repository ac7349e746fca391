/*
 * ApiFailure variant that carries a single message string.
 */
package app.failure

data class BadRequest(val message: String) : ApiFailure
