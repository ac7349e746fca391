package app.zennoza.vpn.vpn.core.engine

/** Счётчики трафика (байты). */
data class EngineStats(
    val uplink: Long,
    val downlink: Long,
)
