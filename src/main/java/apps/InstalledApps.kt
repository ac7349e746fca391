package apps

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.graphics.drawable.toBitmap
import app.logging.Dispatchers
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/** The apps installed on the device, as PackageManager reports them: launcher apps, labels, icons. */
class InstalledApps(@JvmField val context: Context, private val dispatchers: Dispatchers) {
    /** Icons loaded so far, by package name. */
    val iconCache: MutableMap<String, Bitmap> = ConcurrentHashMap()

    /** The apps with a launcher activity, this app aside, sorted by label. */
    suspend fun listApps(): List<AppEntry> = withContext(dispatchers.io) { launcherApps(this@InstalledApps, this) }

    /** Those of [packages] that are installed. */
    @Suppress("UNCHECKED_CAST")
    suspend fun resolve(packages: Collection<String>): Set<String> =
        withContext(dispatchers.io) { InstalledPackages.resolve(this@InstalledApps, ArrayList(packages)) as Set<String> }

    /** The installed app's label, or null when it is not installed. */
    fun label(packageName: String): String? = runCatching {
        val pm = context.packageManager
        // getApplicationInfo throws for a package that is not installed; runCatching turns that,
        // and any other failure, into null.
        pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString()
    }.getOrNull()

    /** The app's icon as a bitmap (kept in [iconCache]), or null when it is not installed. */
    fun loadIcon(packageName: String): Bitmap? = runCatching {
        // Scaled to 96 by 96 px. Only successes are cached, so a missing app is looked up again
        // next time. Entries are never removed.
        context.packageManager.getApplicationIcon(packageName).toBitmap(ICON_PX, ICON_PX)
    }.getOrNull()?.also { iconCache[packageName] = it }

    private companion object {
        const val ICON_PX = 96
    }
}

/** The launcher apps of the device (ensureActive between them, so a cancelled load stops early). */
internal fun launcherApps(store: InstalledApps, scope: CoroutineScope): List<AppEntry> {
    val pm = store.context.packageManager
    val ownPkg = store.context.packageName

    val launcherIntent = Intent(Intent.ACTION_MAIN)
        .addCategory(Intent.CATEGORY_LAUNCHER)
    // Flags 0. From Android 11 the result also depends on the app's declared package visibility.
    val launcherActivities = pm.queryIntentActivities(launcherIntent, 0)

    return launcherActivities.asSequence()
        .map { it.activityInfo }
        .distinctBy { it.packageName }
        .filter { it.packageName != ownPkg }
        .map { info ->
            scope.ensureActive()
            AppEntry(info.packageName, info.loadLabel(pm).toString())
        }
        .sortedWith(Comparator { a, b -> a.label.compareTo(b.label) })
        .toList()
}
