/*
 * Outcome for one key: latency plus samples on success, otherwise an error code.
 */
package app.ping

data class PingResult(
    val keyId: Long,
    val pingMs: Int? = null,
    val samples: List<Int> = emptyList(),
    val error: String? = null,
) {
    companion object
}
