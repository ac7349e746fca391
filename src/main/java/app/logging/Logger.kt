package app.logging

import android.util.Log
import app.log.LogLevel
import app.log.LogWriter

/** The app's logger, injected everywhere; tags are the FW* channel names. */
interface Logger {
    fun debug(tag: String, message: String)
    fun info(tag: String, message: String)
    fun warn(tag: String, message: String, error: Throwable? = null)
    fun error(tag: String, message: String, error: Throwable? = null)

    /** A failure worth keeping: logged at error level, so it also lands in the file log. */
    fun log(tag: String, message: String) = error(tag, message)
}

/** Logcat for every level; the [writer] gets every record and keeps what its level rule keeps. */
class SinkLogger(private val writer: LogWriter) : Logger {
    override fun debug(tag: String, message: String) = emit(LogLevel.DEBUG, tag, message, null)
    override fun info(tag: String, message: String) = emit(LogLevel.INFO, tag, message, null)
    override fun warn(tag: String, message: String, error: Throwable?) = emit(LogLevel.WARN, tag, message, error)
    override fun error(tag: String, message: String, error: Throwable?) = emit(LogLevel.ERROR, tag, message, error)

    /**
     * Logcat is written before the writer, so a writer that throws does not lose the Logcat line.
     */
    private fun emit(level: LogLevel, tag: String, message: String, error: Throwable?) {
        // The stack trace is appended only for Logcat; the writer receives the message and the
        // throwable separately.
        Log.println(level.priority, tag, if (error == null) message else message + "\n" + Log.getStackTraceString(error))
        writer.log(level, tag, message, error)
    }
}
