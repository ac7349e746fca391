package model

import app.zennoza.vpn.vpn.core.engine.EngineInfo

/**
 * The one VPN model shared by the app process and the :vpn service process. Statuses cross the
 * process boundary through FlatCodec (the wire format); finished sessions through SessionLedger.
 */

/** Which apps go through the tunnel: all of them, only [TunConfig.packages], or all except them. */
enum class RouteMode { ALL, ONLY, EXCEPT }

data class TunConfig(val mode: RouteMode, val packages: Set<String>) {
    companion object {
        /**
         * Full tunnel: no package list applies.
         */
        val ALL = TunConfig(RouteMode.ALL, emptySet())
    }
}

/** One key the service may connect with: its id, its vless:// URI and the ping measured for it. */
data class ServerCandidateInfo(val id: Long, val uri: String, val pingMs: Int?)

/**
 * A connect order: the session id the app chose for it, the session time limit (0 = none), the
 * keys to try in order and the split-tunnelling settings.
 */
data class ConnectRequest(
    val servers: List<ServerCandidateInfo>,
    val sessionLimitMs: Long,
    val sessionId: String,
    val tun: TunConfig,
) {
    init {
        // An empty key list throws IllegalArgumentException as soon as the request is built.
        require(servers.isNotEmpty()) { "no server candidates" }
    }
}

/** Why a connection failed or ended in an error. */
enum class FailureCode(val reconnectable: Boolean) {
    /**
     * Codes marked false produce errors that ErrorState's text constructor records as not
     * reconnectable.
     */
    NO_NETWORK(true),
    BAD_KEY(true),
    PERMISSION_DENIED(false),
    VPN_REVOKED(false),
    OTHER_VPN_ACTIVE(false),
    ENGINE_DIED(true),
    SESSION_EXPIRED(true),
}

/** Why a session ended; [wire] is the name stored in the ledger and sent in the disconnect event. */
enum class StopReason(val wire: String) {
    /**
     * Wire names are stored and sent, so renaming one makes older entries read back as UNKNOWN.
     */
    USER("user"),
    EXPIRED("expired"),
    REVOKED("revoked"),
    ERROR("error"),
    SYSTEM("system"),
    UNKNOWN("unknown");

    companion object {
        /**
         * A null or unknown name gives UNKNOWN rather than throwing.
         */
        fun fromWire(wire: String?): StopReason = entries.firstOrNull { it.wire == wire } ?: UNKNOWN
    }
}

/** State of the tunnel. [key] is its wire name; transitional states are [isActive]. */
sealed interface VpnState {
    val key: String
    /**
     * Only connecting, reconnecting and disconnecting override this; idle, connected and error
     * stay false.
     */
    val isActive: Boolean get() = false
}

data object IdleState : VpnState {
    override val key = "idle"
}

data object ConnectingState : VpnState {
    override val key = "connecting"
    override val isActive get() = true
}

/** [since] is the elapsedRealtime() of the connect; [transport] the key's network (tcp, ...). */
data class ConnectedState(val since: Long, val keyId: Long, val transport: String) : VpnState {
    override val key get() = "connected"
}

data object ReconnectingState : VpnState {
    override val key = "reconnecting"
    override val isActive get() = true
}

data object DisconnectingState : VpnState {
    override val key = "disconnecting"
    override val isActive get() = true
}

/**
 * The text constructor takes reconnectable from the code, e.g. NO_NETWORK, "No network", "timeout"
 * gives "No network: timeout". A blank detail leaves the text as it is.
 */
data class ErrorState(val reason: FailureCode, val reconnectable: Boolean, val message: String?) : VpnState {
    override val key get() = "error"

    /** An error with the standard [text] for its code, followed by the [detail] of this case. */
    constructor(reason: FailureCode, text: String, detail: String) :
        this(reason, reason.reconnectable, if (detail.isBlank()) text else "$text: $detail")
}

/** Byte counters of the current session, relative to [sinceMillis] (wall clock). */
data class TrafficStats(val upBytes: Long = 0, val downBytes: Long = 0, val sinceMillis: Long = 0) {
    companion object {
        val Zero = TrafficStats()
    }
}

/** A key that was tried and failed during the current connect. */
data class KeyFailure(val candidate: Long, val code: FailureCode, val message: String?)

/** A finished VPN session as the ledger keeps it until the app has reported it. */
data class FinishedSession(
    val sessionId: String,
    val keyId: Long,
    val pingMs: Int?,
    val startedAt: Long,
    val endedAt: Long,
    val durationSec: Long,
    val rx: Long,
    val tx: Long,
    val reason: StopReason,
    val error: FailureCode?,
)

/**
 * Everything the service tells the app: state, session, counters, the keys that failed, the last
 * finished session ([details]) and the engine. [connSeq] counts connect orders, [statusSeq] every
 * status the service published.
 */
data class VpnStatus(
    val state: VpnState,
    val sessionId: String?,
    val since: Long?,
    val attempt: Int?,
    val traffic: TrafficStats,
    val connSeq: Long,
    val statusSeq: Long,
    val failures: List<KeyFailure>,
    val details: FinishedSession?,
    val engine: EngineInfo,
) {
    /**
     * Only ConnectedState counts; transitional states are not connected.
     */
    val isConnected: Boolean get() = state is ConnectedState

    companion object {
        /**
         * Starting status: both sequence counters are 0, with no session and zero traffic.
         */
        val Idle = VpnStatus(IdleState, null, null, null, TrafficStats.Zero, 0, 0, emptyList(), null, EngineInfo.Unknown)
    }
}
