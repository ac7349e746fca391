package app.device

import android.content.Context
import fileio.TextFiles
import java.io.File
import java.util.UUID
import storage.AppFiles

/** This install's identity: the context it runs in and a random install id kept in the app files. */
class InstallIdentity(val context: Context, private val files: AppFiles) {
    /**
     * Synchronized, so concurrent first calls on this instance agree. A null or blank read creates
     * and stores a new UUID.
     */
    @Synchronized
    fun installId(): String {
        val file = File(files.dir, "install_id")
        TextFiles.readTextOrNull(file)?.trim()?.takeIf { it.isNotEmpty() }?.let { return it }
        return UUID.randomUUID().toString().also { TextFiles.writeText(file, it) }
    }
}
