package app.zennoza.vpn.vpn.service.traffic

import android.net.TrafficStats as AndroidTrafficStats
import android.os.Process
import app.zennoza.vpn.vpn.core.engine.EngineStats
import model.TrafficStats

// Traffic counter as seen by the UI. Two sources, one API:
//  * per-UID counters (TrafficStats.getUidRxBytes(uid)) - fallback while no engine
//    reading has arrived;
//  * engine counters - preferred once snapshot() receives them.
//
// Engine readings are cumulative within one core run and start over when the core
// restarts. snapshot() keeps the total monotonic by carrying the totals from before
// such a reset. Every mutation happens under the object's lock.
internal class TrafficMeter {
    private val uid = Process.myUid()

    @Volatile
    private var baseRx: Long = 0
    @Volatile
    private var baseTx: Long = 0
    @Volatile
    private var sinceMillis: Long = 0L

    @Volatile
    private var carriedUp = 0L
    @Volatile
    private var carriedDown = 0L
    @Volatile
    private var lastEngine: EngineStats? = null

    @Volatile
    var usingEngineCounters: Boolean = false
        private set

    @Synchronized
    fun reset(nowMillis: Long) {
        baseRx = AndroidTrafficStats.getUidRxBytes(uid).readOrZero()
        baseTx = AndroidTrafficStats.getUidTxBytes(uid).readOrZero()
        sinceMillis = nowMillis
        carriedUp = 0
        carriedDown = 0
        lastEngine = null
        usingEngineCounters = false
    }

    @Synchronized
    fun clear() {
        baseRx = 0
        baseTx = 0
        sinceMillis = 0L
        carriedUp = 0
        carriedDown = 0
        lastEngine = null
        usingEngineCounters = false
    }

    @Synchronized
    fun markCoreRestart() {
        // The totals from the finished run move into the carry before the engine counters start
        // over.
        lastEngine?.let {
            carriedUp += it.uplink
            carriedDown += it.downlink
        }
        // Zeroing the last reading stops snapshot() from carrying the same totals again when the
        // next, smaller reading arrives. With a last reading of 500 and a new reading of 20, the
        // result is 500 + 20 = 520.
        lastEngine = lastEngine?.let { EngineStats(uplink = 0, downlink = 0) }
    }

    @Synchronized
    fun snapshot(engine: EngineStats?): TrafficStats {
        if (engine != null) {
            val prev = lastEngine
            // A drop in either direction counts as a reset. With a previous reading of 900 and a
            // new one of 100, the reported total is 900 + 100 = 1000.
            if (prev != null && (engine.uplink < prev.uplink || engine.downlink < prev.downlink)) {
                // Counters went backwards: fold the previous totals into the carry
                // to keep the counter monotonic.
                carriedUp += prev.uplink
                carriedDown += prev.downlink
            }
            lastEngine = engine
            // Once set, only reset() or clear() switch back to the per-UID counters.
            usingEngineCounters = true
            return TrafficStats(carriedUp + engine.uplink, carriedDown + engine.downlink, sinceMillis)
        }
        lastEngine?.let {
            // No new engine reading: keep the last engine values instead of falling
            // back to the per-UID counters.
            return TrafficStats(carriedUp + it.uplink, carriedDown + it.downlink, sinceMillis)
        }
        val rx = AndroidTrafficStats.getUidRxBytes(uid)
        val tx = AndroidTrafficStats.getUidTxBytes(uid)
        if (rx == UNSUPPORTED || tx == UNSUPPORTED) {
            // Per-UID counters unavailable: report no traffic.
            return TrafficStats(sinceMillis = sinceMillis)
        }
        // The values are relative to the baseline taken in reset(). Clamping at 0 keeps a counter
        // that falls below that baseline from being reported as negative.
        return TrafficStats(
            upBytes = (tx - baseTx).coerceAtLeast(0),
            downBytes = (rx - baseRx).coerceAtLeast(0),
            sinceMillis = sinceMillis,
        )
    }

    /**
     * An unsupported reading becomes a baseline of 0.
     */
    private fun Long.readOrZero(): Long = if (this == UNSUPPORTED) 0 else this

    private companion object {
        val UNSUPPORTED = AndroidTrafficStats.UNSUPPORTED.toLong()
    }
}
