package app.log

import java.io.File

/** The log folder: the current file, the rotated one and the lock file shared by the app's processes. */
class LogFiles(val dir: File) {
    val current = File(dir, "app.log")
    val old = File(dir, "app.log.1")
    val lock = File(dir, "log.lock")
}

/**
 * priority holds the matching android.util.Log constant, so records map straight onto Logcat
 * levels; marker is the one-letter code.
 */
enum class LogLevel(val marker: String, val priority: Int) {
    DEBUG("D", android.util.Log.DEBUG),
    INFO("I", android.util.Log.INFO),
    WARN("W", android.util.Log.WARN),
    ERROR("E", android.util.Log.ERROR),
}

/** Where log records go. */
interface LogWriter {
    fun log(level: LogLevel, tag: String?, message: String, throwable: Throwable?)
}
