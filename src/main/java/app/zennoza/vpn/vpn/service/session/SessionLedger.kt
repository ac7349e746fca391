/*
 * Keeps finished sessions on disk as one JSON file each, named from endedAt and the cleaned
 * session id, until they are acknowledged. append() writes a .tmp file, renames it to .json and
 * trims the folder to the newest MAX_RECORDS by name. read() decodes the files in name order and
 * remembers which file each record came from, so ack() can delete exactly those; drain() does both
 * under one lock.
 */
package app.zennoza.vpn.vpn.service.session

import android.content.Context
import app.zennoza.vpn.vpn.service.ipc.FlatCodec
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import app.logging.Logger
import model.FinishedSession
import model.StopReason
import java.io.File

class SessionLedger(
    private val dir: File,
    private val logger: Logger,
) {
    constructor(context: Context, logger: Logger) : this(File(context.noBackupFilesDir, DIR_NAME), logger)

    // The file each record returned by read() was loaded from, so ack() deletes that file.
    private val filesOf = HashMap<FinishedSession, File>()

    @Synchronized
    fun read(): List<FinishedSession> {
        // A null from listFiles (missing dir or I/O error) reads as no records; the suffix filter
        // skips append()'s .tmp files.
        val entries = dir.listFiles { file -> file.name.endsWith(SUFFIX) } ?: return emptyList()
        val out = mutableListOf<FinishedSession>()
        for (file in entries.sortedBy { it.name }) {
            // A parse or decode failure, or a blank session id, leaves record null and deletes the
            // file, so a bad file is not returned on every read.
            val record = runCatching { decode(Json.parseToJsonElement(file.readText()).jsonObject) }.getOrNull()
                ?.takeIf { it.sessionId.isNotBlank() }
            if (record == null) {
                file.delete()
                continue
            }
            filesOf[record] = file
            out.add(record)
        }
        return out
    }

    // Reads every record and deletes its file under one lock.
    @Synchronized
    fun drain(): List<FinishedSession> {
        val records = read()
        ack(records)
        return records
    }

    @Synchronized
    fun ack(records: List<FinishedSession>) {
        for (record in records) {
            (filesOf.remove(record) ?: File(dir, "${record.endedAt}-${safe(record.sessionId)}$SUFFIX")).delete()
        }
    }

    fun append(record: FinishedSession) {
        runCatching {
            dir.mkdirs()
            val stem = "${record.endedAt}-${safe(record.sessionId)}"
            // Only a fully written file gets the .json suffix that read() and trim() look for.
            val tmp = File(dir, "$stem$TMP_SUFFIX").apply { writeText(encode(record).toString()) }
            if (!tmp.renameTo(File(dir, "$stem$SUFFIX"))) {
                tmp.delete()
                error("rename failed")
            }
            trim()
        }.onFailure { logger.log("FWVpn", "session ledger write failed: ${it.javaClass.simpleName}") }
    }

    // Keeps only the newest MAX_RECORDS files.
    private fun trim() {
        val unsent = dir.listFiles { file -> file.name.endsWith(SUFFIX) }?.sortedBy { it.name } ?: return
        if (unsent.size <= MAX_RECORDS) return
        // With 203 files, dropLast(200) leaves the first three by name, which are deleted.
        for (old in unsent.dropLast(MAX_RECORDS)) old.delete()
    }

    companion object {
        const val DIR_NAME = "vpn-sessions"
        private const val SUFFIX = ".json"
        private const val TMP_SUFFIX = ".tmp"
        private const val MAX_RECORDS = 200

        /** The file filter of trim(): finished-session files. */
        @JvmStatic
        fun isJsonFileForTrim(file: File): Boolean = file.name.endsWith(SUFFIX)

        /** The file filter of read(): finished-session files, not the .tmp ones being written. */
        @JvmStatic
        fun isSessionFile(file: File): Boolean = file.name.endsWith(SUFFIX)

        /**
         * Keeps letters, digits and '-', at most 40 chars, so the id adds no separators or dots to
         * the file name: "a/b.c" becomes "abc".
         */
        private fun safe(sessionId: String): String =
            sessionId.filter { it.isLetterOrDigit() || it == '-' }.take(40)

        fun encode(record: FinishedSession): JsonObject = buildJsonObject {
            put("session_id", record.sessionId)
            put("key_id", record.keyId)
            record.pingMs?.let { put("ping_ms", it) }
            put("started_at", record.startedAt)
            put("ended_at", record.endedAt)
            put("duration_sec", record.durationSec)
            put("rx", record.rx)
            put("tx", record.tx)
            put("reason", record.reason.wire)
            record.error?.let { put("error", it.name) }
        }

        fun decode(json: JsonObject): FinishedSession {
            // long() also accepts quoted digits, since longOrNull parses the content; str()
            // rejects unquoted values, and anything absent yields 0 or null.
            fun long(key: String) = (json[key] as? JsonPrimitive)?.longOrNull ?: 0L
            fun str(key: String) = (json[key] as? JsonPrimitive)?.takeIf { it.isString }?.content
            return FinishedSession(
                sessionId = str("session_id").orEmpty(),
                keyId = long("key_id"),
                pingMs = (json["ping_ms"] as? JsonPrimitive)?.longOrNull
                    ?.takeIf { it in Int.MIN_VALUE..Int.MAX_VALUE }?.toInt(),
                startedAt = long("started_at"),
                endedAt = long("ended_at"),
                durationSec = long("duration_sec"),
                rx = long("rx"),
                tx = long("tx"),
                reason = StopReason.fromWire(str("reason")),
                error = str("error")?.let { FlatCodec.errorCodeOf(it) },
            )
        }
    }
}
