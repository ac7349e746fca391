/*
 * Caches PendingSession records by id and fills the cache lazily from the file; putSession updates
 * that cache and then writes every cached entry back as one JSON list.
 */
package app.zennoza.vpn.data.events

import fileio.TextFiles
import java.io.File
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Pending-session map persisted to a single JSON file, keyed by `session_id`.
 * The file is read once and cached; every change writes the whole map back.
 */
class EventJournal(private val file: File) {
    /**
     * Null until the first load; afterwards the same map object is returned and changed in place.
     */
    private var sessionCache: MutableMap<String, PendingSession>? = null
    private val journalJson: Json = Json { ignoreUnknownKeys = true }

    @Synchronized
    fun findSession(sessionId: String): PendingSession? = loadSessions()[sessionId]

    fun loadSessions(): MutableMap<String, PendingSession> {
        sessionCache?.let { return it }
        // A null read or undecodable JSON gives an empty map, and the next save writes that map
        // over the file.
        val sessions = TextFiles.readTextOrNull(file)?.let { raw ->
            runCatching { journalJson.decodeFromString(listSerializer, raw) }.getOrNull()
        } ?: emptyList()
        // If the stored list repeats a session id, associateBy keeps the last entry for it.
        return sessions.associateBy { it.sessionId }.toMutableMap().also { sessionCache = it }
    }

    @Synchronized
    fun putSession(session: PendingSession) {
        loadSessions()[session.sessionId] = session
        saveSessions()
    }

    fun saveSessions() {
        runCatching {
            TextFiles.writeText(file, journalJson.encodeToString(listSerializer, loadSessions().values.toList()))
        }
    }

    private companion object {
        val listSerializer = ListSerializer(PendingSession.serializer())
    }
}
