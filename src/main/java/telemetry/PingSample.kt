/*
 * Holds one ping measurement for a key; ms may be null.
 */
package telemetry

data class PingSample(val keyId: Long, val ms: Int?)
