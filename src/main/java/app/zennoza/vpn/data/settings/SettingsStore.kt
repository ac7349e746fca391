/*
 * Holds UI preferences in memory and persists them as JSON in one file. load reads the file at
 * most once, and update loads first, then applies the transform under the lock and writes only
 * when the value changed.
 */
package app.zennoza.vpn.data.settings

import fileio.TextFiles
import kotlinx.serialization.json.Json
import java.io.File

class SettingsStore(private val file: File) {
    private val json = Json { ignoreUnknownKeys = true }
    private val lock = Any()

    @Volatile
    private var loaded = false

    @Volatile
    var state = UiPrefsState()
        private set

    fun load() {
        // The volatile flag skips the lock once loaded, and a missing or undecodable file keeps
        // the defaults.
        if (loaded) return
        synchronized(lock) {
            if (loaded) return
            val loadedState = TextFiles.readTextOrNull(file)
                ?.let { text -> runCatching { json.decodeFromString(UiPrefsState.serializer(), text) }.getOrNull() }
            if (loadedState != null) state = loadedState
            loaded = true
        }
    }

    fun update(transform: UiPrefsState.() -> UiPrefsState): UiPrefsState = synchronized(lock) {
        load()
        val next = transform(state)
        if (next == state) return@synchronized next

        state = next
        // A failed write is ignored; the new state stays in memory.
        runCatching {
            TextFiles.writeText(file, json.encodeToString(UiPrefsState.serializer(), next))
        }
        next
    }
}
