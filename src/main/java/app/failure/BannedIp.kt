/*
 * ApiFailure variant that carries a single message string.
 */
package app.failure

data class BannedIp(val message: String) : ApiFailure
