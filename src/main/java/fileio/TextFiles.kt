package fileio

import java.io.File
import java.io.IOException

/** Whole-file text reads and writes for the small JSON stores. */
object TextFiles {
    /** The file's text, or null when it is missing or unreadable. */
    @JvmStatic
    fun readTextOrNull(file: File): String? =
        try { file.readText() } catch (e: IOException) { null }

    /** Replaces the file's text: written beside it first, then renamed over it. */
    @JvmStatic
    fun writeText(file: File, text: String) {
        file.parentFile?.mkdirs()
        val tmp = File(file.parentFile, file.name + ".tmp")
        tmp.writeText(text)
        if (!tmp.renameTo(file)) {
            file.writeText(text)
            tmp.delete()
        }
    }
}
