/*
 * Ping settings validated at construction: fewer than one attempt or a non-positive per-connect
 * timeout throws IllegalArgumentException.
 */
package app.ping


data class PingOptions(
    val attempts: Int,
    val timeoutMs: Int,
    val overallTimeoutMs: Long? = null,
    val aggregate: LatencyStat = LatencyStat.MIN,
    val maxAddressesPerKey: Int = 4,
) {
    init {
        require(attempts >= 1) { "attempts >= 1" }
        require(timeoutMs > 0) { "timeoutMs > 0" }
    }
    companion object
}
