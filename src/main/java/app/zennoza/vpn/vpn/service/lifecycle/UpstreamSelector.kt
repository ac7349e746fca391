package app.zennoza.vpn.vpn.service.lifecycle

/**
 * Picks the network the tunnel should run over: validated networks first, then the one the system
 * reports as active, then by transport (ethernet, wifi, cellular, other).
 */
object UpstreamSelector {
    /**
     * True sorts before false, so a validated wifi beats an active but unvalidated ethernet. The
     * transport's declaration order is the preference order. An empty list gives null.
     */
    fun best(candidates: List<UpstreamCandidate>, activeId: Long?): UpstreamCandidate? =
        candidates.sortedWith(
            compareByDescending<UpstreamCandidate> { it.validated }
                .thenByDescending { it.id == activeId }
                .thenBy { it.transport.ordinal },
        ).firstOrNull()
}
