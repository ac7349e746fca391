package app.zennoza.vpn.data.events

import fa.a0_2
import hd.d_2
import java.io.File
import kotlinx.serialization.builtins.ListSerializer
import wc.c_2

/**
 * Pending-session map persisted to a single JSON file, keyed by `session_id`.
 * The file is read once and cached; every change writes the whole map back.
 */
class EventJournal(private val file: File) {
    private var sessionCache: MutableMap<String, PendingSession>? = null
    /**
     * Unknown fields are skipped rather than failing the parse.
     */
    private val journalJson: c_2 = d_2.d { it.ignoreUnknownKeys = true }

    @Synchronized
    fun findSession(sessionId: String): PendingSession? = loadSessions()[sessionId]

    fun loadSessions(): MutableMap<String, PendingSession> {
        sessionCache?.let { return it }
        // A null read or parse failure starts an empty map.
        val sessions = a0_2.A(file)?.let { raw ->
            runCatching { journalJson.a(raw, listSerializer) }.getOrNull()
        } ?: emptyList()
        // Duplicate session ids keep the last entry.
        return sessions.associateBy { it.sessionId }.toMutableMap().also { sessionCache = it }
    }

    @Synchronized
    fun putSession(session: PendingSession) {
        loadSessions()[session.sessionId] = session
        saveSessions()
    }

    fun saveSessions() {
        // Write failures are dropped; the cache keeps the change.
        runCatching {
            a0_2.L(file, journalJson.b(loadSessions().values.toList(), listSerializer))
        }
    }

    private companion object {
        val listSerializer = ListSerializer(PendingSession.serializer())
    }
}
