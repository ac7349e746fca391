/*
 * Keeps a file-backed queue of JSON events, one compact object per line, and loads an in-memory
 * copy on first use. Every public method holds the same mutex, so loading, trimming and persisting
 * never interleave. New records are appended to the file when possible, while trims, removals and
 * earlier write failures force a full rewrite. The size flow follows the in-memory count after
 * each load and change, and write errors go to the error handler, not the caller.
 */
package telemetry

import app.ui.ErrorHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile

class EventQueue(
    private val file: File,
    private val onError: ErrorHandler,
) {
    private val json = Json { ignoreUnknownKeys = true }
    private val mutex = Mutex()
    private val sizeState = MutableStateFlow(0)
    /**
     * This is null until the first loadEntries call. After that, this list is the working state
     * that every method changes, and the file is not read again.
     */
    private var cachedEntries: ArrayList<String>? = null
    /**
     * While this is set, persist rewrites the whole file instead of appending.
     */
    private var writeFailed = false
    val size: StateFlow<Int> = sizeState.asStateFlow()

    suspend fun addEntries(entries: List<JsonObject>) {
        mutex.withLock {
            if (entries.isEmpty()) {
                return@withLock
            }

            val state = loadEntries()
            val records = entries.map { entry -> json.encodeToString(entry) }
            state.addAll(records)

            // For example, 1995 queued plus 10 new gives 2005, so 5 entries are trimmed, and null
            // is passed to persist so the file is rewritten rather than appended to.
            val needsRewrite = state.size > MAX_QUEUED_EVENTS
            if (needsRewrite) {
                trimToLimit(state)
            }
            persist(state, records.takeUnless { needsRewrite })
            sizeState.value = state.size
        }
    }

    private fun loadEntries(): ArrayList<String> {
        cachedEntries?.let {
            return it
        }

        val state =
            if (file.isFile) {
                // A failed read gives an empty queue, and lines that are blank or don't start with
                // a brace are dropped.
                runCatching { file.readLines(Charsets.UTF_8) }
                    .getOrDefault(emptyList())
                    .filterNot { line -> line.isBlank() || !line.trim().startsWith("{") }
                    .toCollection(ArrayList())
            } else {
                ArrayList<String>()
            }
        // Only the last line is checked, because appends always write at the end of the file.
        val droppedTrailingRecord =
            state.isNotEmpty() &&
                runCatching { json.parseToJsonElement(state.last()) }.isFailure
        if (droppedTrailingRecord) state.removeAt(state.lastIndex)
        // If the last byte is not a newline, or can't be read, the next append would join an
        // unfinished line, so the file is rewritten.
        val missingTrailingNewline =
            file.isFile &&
                file.length() > 0L &&
                runCatching {
                    RandomAccessFile(file, "r").use { input ->
                        input.seek(input.length() - 1)
                        input.read() != '\n'.code
                    }
                }.getOrDefault(true)
        if (droppedTrailingRecord || missingTrailingNewline) {
            writeFailed = runCatching { writeAll(state) }.isFailure
        }
        cachedEntries = state
        sizeState.value = state.size
        return state
    }

    /**
     * Entries that don't parse as JSON objects are skipped, so the result can be shorter than
     * maxEvents even when more are queued.
     */
    suspend fun readEntries(maxEvents: Int): List<JsonObject> =
        mutex.withLock {
            loadEntries()
                .take(maxEvents)
                .mapNotNull { entry -> runCatching { json.parseToJsonElement(entry).jsonObject }.getOrNull() }
        }

    suspend fun removeOldest(count: Int) {
        mutex.withLock {
            if (count <= 0) {
                return@withLock
            }

            val state = loadEntries()
            // Asking to remove more than the queue holds just empties it.
            repeat(minOf(count, state.size)) {
                state.removeAt(0)
            }
            persist(state, null)
            sizeState.value = state.size
        }
    }

    private fun persist(
        state: List<String>,
        appended: List<String>?,
    ) {
        val error =
            runCatching {
                if (appended != null && !writeFailed) {
                    FileOutputStream(file, true).use { output ->
                        for (record in appended) {
                            output.write("$record\n".toByteArray(Charsets.UTF_8))
                        }
                        output.flush()
                        // A failed sync does not count as a failed write.
                        runCatching { output.fd.sync() }
                    }
                } else {
                    writeAll(state)
                }
            }.exceptionOrNull()
        writeFailed = error != null
        // Failures in the handler are swallowed, so persist never throws.
        error?.let { throwable -> runCatching { onError(throwable) } }
    }

    private fun writeAll(state: List<String>) {
        file.writeText(
            text = if (state.isEmpty()) "" else state.joinToString(separator = "\n", postfix = "\n"),
            charset = Charsets.UTF_8,
        )
    }

    // Drops the oldest entries over the limit, sparing connect and disconnect events first.
    private fun trimToLimit(state: MutableList<String>) {
        // For example, with 2003 entries and only one that is not spared, the first pass removes
        // that one and the second pass removes the two oldest spared entries.
        var remaining = state.size - MAX_QUEUED_EVENTS
        val iterator = state.iterator()
        while (remaining > 0 && iterator.hasNext()) {
            val entry = iterator.next()
            // The match expects the compact form without spaces that encodeToString produces.
            if (SPARED_EVENT_TYPES.any { type -> "\"type\":\"$type\"" in entry }) {
                continue
            }
            iterator.remove()
            remaining -= 1
        }
        while (remaining > 0 && state.isNotEmpty()) {
            state.removeAt(0)
            remaining -= 1
        }
    }

    companion object {
        private const val MAX_QUEUED_EVENTS = 2000
        private val SPARED_EVENT_TYPES = listOf("connect", "disconnect")
    }
}
