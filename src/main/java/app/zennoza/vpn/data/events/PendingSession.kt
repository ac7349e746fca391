package app.zennoza.vpn.data.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Per-session state persisted by [EventJournal], keyed by its session id. */
@Serializable
data class PendingSession(
    @SerialName("session_id") val sessionId: String,
    @SerialName("rotation_id") val rotationId: Long? = null,
    val pings: List<PingEntry> = emptyList(),
    @SerialName("ad_shown") val adShown: Boolean = false,
    @SerialName("created_at_ms") val createdAtMs: Long = 0L,
    // Set once a `connect` was sent for this session.
    @SerialName("connect_sent") val connectSent: Boolean = false,
    @SerialName("failures_reported") val failuresReported: Int = 0,
    val proofs: Map<String, String> = emptyMap()
)
