/*
 * Encodes connect requests and VPN status snapshots as a flat stream of ints, longs and nullable
 * strings, and decodes them again. The stream has no field tags, so each reader must consume
 * fields in exactly the order its writer produced them. Both payloads begin with a format number;
 * on a mismatch readRequest returns null and readStatus returns Idle without reading further.
 * Absent numbers travel as -1, failure codes travel as names and the route mode travels as an
 * ordinal. Counts are checked on read before any list is allocated.
 */
package app.zennoza.vpn.vpn.service.ipc

import app.zennoza.vpn.vpn.core.engine.EngineInfo
import model.ConnectRequest
import model.ConnectedState
import model.ConnectingState
import model.DisconnectingState
import model.FinishedSession
import model.FailureCode
import model.ErrorState
import model.IdleState
import model.KeyFailure
import model.ReconnectingState
import model.RouteMode
import model.ServerCandidateInfo
import model.StopReason
import model.TrafficStats
import model.TunConfig
import model.VpnStatus
import errors.ErrorMessages

/**
 * Flat codec for the [ConnectRequest] and [VpnStatus] payloads, written field by field through a
 * [FlatWriter] and read back in the same order through a [FlatReader].
 */
object FlatCodec {

    /**
     * Null markers for optional numbers. Readers differ: ping and attempt treat any negative value
     * as absent, while the status "since" treats only exactly -1 as absent.
     */
    private const val NONE_INT = -1
    private const val NONE_LONG = -1L

    /** Guard against a corrupt/hostile count driving an over-allocation / runaway loop. */
    private const val MAX_LIST = 64
    /**
     * readRequest rejects a package count above this limit. writeRequest applies no cap, so a
     * request with more packages is written but reads back as null.
     */
    private const val MAX_PACKAGES = 2000

    /** Format version of the serialized [ConnectRequest] payload. */
    const val REQUEST_FORMAT = 2

    /** Format version of the serialized [VpnStatus] status payload. */
    const val STATUS_FORMAT = 2

    /**
     * Field order: format, session id, limit, server count, then id, uri and ping for each server,
     * then route mode, package count and packages.
     */
    fun writeRequest(request: ConnectRequest, out: FlatWriter) {
        out.writeInt(REQUEST_FORMAT)
        out.writeString(request.sessionId)
        out.writeLong(request.sessionLimitMs)

        val servers = request.servers
        out.writeInt(servers.size)
        for (server in servers) {
            out.writeLong(server.id)
            out.writeString(server.uri)
            // A missing ping is written as -1; the reader maps any negative value back to null.
            out.writeInt(server.pingMs ?: NONE_INT)
        }

        val tun = request.tun
        // The reader indexes RouteMode.entries by this ordinal, so both sides must share the same
        // enum order.
        out.writeInt(tun.mode.ordinal)
        out.writeInt(tun.packages.size)
        for (pkg in tun.packages) out.writeString(pkg)
    }

    /**
     * Returns `null` for an unknown format, an out-of-range count, a malformed route mode, or a
     * failure while building the request.
     */
    fun readRequest(inp: FlatReader): ConnectRequest? {
        val format = inp.readInt()
        if (format != REQUEST_FORMAT) return null
        // A null string is read back as an empty session id.
        val sessionId = inp.readString().orEmpty()
        val sessionLimitMs = inp.readLong()

        val serverCount = inp.readInt()
        // The count is checked before allocating. For example, 65 returns null and 0 gives an
        // empty server list.
        if (serverCount !in 0..MAX_LIST) return null
        val servers = ArrayList<ServerCandidateInfo>(serverCount)
        repeat(serverCount) {
            // A ping written as -1 reads back as null.
            servers += ServerCandidateInfo(
                id = inp.readLong(),
                uri = inp.readString().orEmpty(),
                pingMs = inp.readInt().takeIf { it >= 0 }
            )
        }

        // An ordinal outside RouteMode.entries makes getOrNull return null, which ends the read
        // with null.
        val mode = RouteMode.entries.getOrNull(inp.readInt()) ?: return null
        val pkgCount = inp.readInt()
        if (pkgCount !in 0..MAX_PACKAGES) return null
        val packages = ArrayList<String>(pkgCount)
        repeat(pkgCount) { packages += inp.readString().orEmpty() }

        // Blank package names are dropped and duplicates collapse in the set. Any exception thrown
        // while constructing the request becomes null.
        return runCatching {
            ConnectRequest(
                servers = servers,
                sessionLimitMs = sessionLimitMs,
                sessionId = sessionId,
                tun = TunConfig(mode = mode, packages = packages.filter { it.isNotBlank() }.toSet())
            )
        }.getOrNull()
    }

    /**
     * Every field is written whatever the state, so the layout never changes. Non-error and
     * non-connected states fill their slots with null, 0 or -1 defaults.
     */
    fun writeStatus(status: VpnStatus, out: FlatWriter) {
        out.writeInt(STATUS_FORMAT)
        // The reader matches this key against literal strings such as "connected"; an unmatched
        // key decodes as IdleState.
        out.writeString(status.state.key)

        val error = status.state as? ErrorState
        out.writeString(error?.reason?.name)
        out.writeInt(if (error?.reconnectable == true) 1 else 0)
        out.writeString(ErrorMessages.fromFailure(error?.message))

        val connected = status.state as? ConnectedState
        // A non-connected state writes 0 for since and -1 for keyId; the reader only uses
        // them for "connected".
        out.writeLong(connected?.since ?: 0L)
        out.writeLong(connected?.keyId ?: NONE_LONG)
        out.writeString(connected?.transport.orEmpty())

        out.writeString(status.sessionId)
        out.writeLong(status.since ?: NONE_LONG)
        out.writeInt(status.attempt ?: NONE_INT)

        val traffic = status.traffic
        out.writeLong(traffic.upBytes)
        out.writeLong(traffic.downBytes)
        out.writeLong(traffic.sinceMillis)

        out.writeLong(status.connSeq)
        out.writeLong(status.statusSeq)

        // Caps the list at the same limit the reader clamps to, so written entries are never
        // skipped on read.
        val list = status.failures.take(MAX_LIST)
        out.writeInt(list.size)
        for (failure in list) {
            out.writeLong(failure.candidate)
            out.writeString(failure.code.name)
            out.writeString(ErrorMessages.fromFailure(failure.message))
        }

        // A presence flag comes first; the record follows only when the flag is 1.
        status.details.let { detail ->
            out.writeInt(if (detail != null) 1 else 0)
            if (detail != null) writeRecord(detail, out)
        }

        val info = status.engine
        out.writeString(info.describe)
        out.writeInt(if (info.isDemo) 1 else 0)
        out.writeInt(if (info.nativeLibraryLoaded) 1 else 0)
        out.writeInt(if (info.isKnown) 1 else 0)
    }

    /** Returns [VpnStatus.Idle] for an unknown format. */
    fun readStatus(inp: FlatReader): VpnStatus {
        // On a format mismatch nothing more is read and Idle is returned.
        if (inp.readInt() != STATUS_FORMAT) return VpnStatus.Idle
        // The header slots are read unconditionally in writer order, even when the state does not
        // use them.
        val kind = inp.readString()
        // A null name stays null. A non-null name that matches no FailureCode becomes ENGINE_DIED.
        val errCode = inp.readString()?.let(::errorCodeOf)
        val recoverable = inp.readInt() != 0
        val message = inp.readString()
        val connectedAt = inp.readLong()
        val endpoint = inp.readLong()
        val transport = inp.readString().orEmpty()

        // A state key of "error" with a null code still yields ENGINE_DIED. The connected fields
        // are used only for the key "connected".
        val state = when (kind) {
            "connecting" -> ConnectingState
            "connected" -> ConnectedState(connectedAt, endpoint, transport)
            "reconnecting" -> ReconnectingState
            "disconnecting" -> DisconnectingState
            "error" -> ErrorState(errCode ?: FailureCode.ENGINE_DIED, recoverable, message)
            else -> IdleState
        }

        // Reads the session id slot that writeStatus writes after the header.
        var status = inp.readString()
        val since = inp.readLong().takeIf { it != NONE_LONG }
        val attempt = inp.readInt().takeIf { it >= 0 }
        // The constructor takes the values positionally in write order: up bytes, down bytes, then
        // sinceMillis.
        val traffic = TrafficStats(inp.readLong(), inp.readLong(), inp.readLong())
        val connSeq = inp.readLong()
        val statusSeq = inp.readLong()

        // Clamps instead of failing: a count of -3 reads no entries and 100 reads 64.
        val failureCount = inp.readInt().coerceIn(0, MAX_LIST)
        val failures = ArrayList<KeyFailure>(failureCount)
        repeat(failureCount) {
            val candidate = inp.readLong()
            // A null code name becomes an empty string, which maps to ENGINE_DIED.
            val code = errorCodeOf(inp.readString().orEmpty())
            failures += KeyFailure(candidate, code, inp.readString())
        }

        val hasError = inp.readInt() != 0
        val error = if (hasError) readRecord(inp) else null

        // Wire order is describe, demo, native-loaded, known; the constructor takes known before native-loaded.
        val describe = inp.readString().orEmpty()
        val demo = inp.readInt() != 0
        val nativeLoaded = inp.readInt() != 0
        val known = inp.readInt() != 0
        val engine = EngineInfo(describe, demo, known, nativeLoaded)

        return VpnStatus(state, status, since, attempt, traffic, connSeq, statusSeq, failures, error, engine)
    }

    /**
     * The field order must match readRecord exactly.
     */
    private fun writeRecord(record: FinishedSession, out: FlatWriter) {
        out.writeString(record.sessionId)
        out.writeLong(record.keyId)
        out.writeInt(record.pingMs ?: NONE_INT)
        out.writeLong(record.startedAt)
        out.writeLong(record.endedAt)
        out.writeLong(record.durationSec)
        out.writeLong(record.rx)
        out.writeLong(record.tx)
        // The stop reason travels as its wire string and is decoded with StopReason.fromWire.
        out.writeString(record.reason.wire)
        out.writeString(record.error?.name)
    }

    /**
     * A negative ping reads back as null. An error name that is null stays null, and an unknown
     * name becomes ENGINE_DIED.
     */
    private fun readRecord(inp: FlatReader): FinishedSession = FinishedSession(
        sessionId = inp.readString().orEmpty(),
        keyId = inp.readLong(),
        pingMs = inp.readInt().takeIf { it >= 0 },
        startedAt = inp.readLong(),
        endedAt = inp.readLong(),
        durationSec = inp.readLong(),
        rx = inp.readLong(),
        tx = inp.readLong(),
        reason = StopReason.fromWire(inp.readString()),
        error = inp.readString()?.let(::errorCodeOf)
    )

    /** Maps a wire name back to a [FailureCode], falling back to ENGINE_DIED for unknown values. */
    fun errorCodeOf(name: String): FailureCode =
        FailureCode.entries.firstOrNull { it.name == name } ?: FailureCode.ENGINE_DIED
}
