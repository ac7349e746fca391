/*
 * Holds an HTTP status code, the body text, and a retry delay in seconds that is null when absent.
 */
package app.failure

data class RawResponse(val code: Int, val body: String, val retryAfterSec: Long?)
