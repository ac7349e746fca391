/*
 * Describes a possible upstream by its id, transport and validated flag.
 */
package app.zennoza.vpn.vpn.service.lifecycle

data class UpstreamCandidate(
    val id: Long,
    val transport: UpstreamTransport,
    val validated: Boolean,
)
