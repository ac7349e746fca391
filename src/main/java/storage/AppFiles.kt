package storage

import android.content.Context
import java.io.File

/** The app's private files directory, where the stores keep their files (credentials.json, config.json, ...). */
class AppFiles(context: Context) {
    /**
     * This directory is private to the app and removed on uninstall; no permission is needed.
     */
    @JvmField val dir: File = context.filesDir
}
