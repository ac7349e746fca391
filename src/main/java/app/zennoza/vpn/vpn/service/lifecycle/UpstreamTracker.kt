package app.zennoza.vpn.vpn.service.lifecycle

/**
 * Turns the best upstream network, recomputed on every network callback, into events: the first
 * network after [reset] is the [UpstreamEvent.Baseline]; a different network is
 * [UpstreamEvent.Provisional] until it is validated and then [UpstreamEvent.Switched]; no network
 * after having one is [UpstreamEvent.Lost]; anything else is [UpstreamEvent.Idle].
 */
class UpstreamTracker {
    private var started = false
    private var current: Long? = null
    private var provisional: Long? = null

    fun onBest(id: Long?, validated: Boolean): UpstreamEvent {
        // started stays true after Lost, so the next network is reported as Provisional or
        // Switched, not as a new Baseline.
        if (id == null) {
            // Already without a network: repeated nulls report Lost only once.
            if (current == null && provisional == null) return UpstreamEvent.Idle
            current = null
            provisional = null
            return UpstreamEvent.Lost
        }
        // The first network after reset becomes the baseline even when it is not validated.
        if (!started) {
            started = true
            current = id
            return UpstreamEvent.Baseline(id)
        }
        // Falling back to the current network drops any pending provisional one.
        if (id == current) {
            provisional = null
            return UpstreamEvent.Idle
        }
        if (!validated) {
            // The same unvalidated network reported again stays silent, so Provisional fires once
            // per id.
            if (provisional == id) return UpstreamEvent.Idle
            provisional = id
            return UpstreamEvent.Provisional(id)
        }
        provisional = null
        current = id
        return UpstreamEvent.Switched(id)
    }

    fun reset() {
        started = false
        current = null
        provisional = null
    }
}
