/*
 * Gets an app icon by package name, checking the view model's icon cache first and loading the
 * icon only on a miss.
 */
package app.zennoza.vpn

import android.graphics.Bitmap
import app.settings.SettingsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadBitmapAction(private val viewModel: SettingsViewModel) : suspend (String) -> Bitmap? {
    override suspend fun invoke(packageName: String): Bitmap? {
        val cached = viewModel.installedApps.iconCache[packageName]
        if (cached != null) return cached

        // A miss loads on the IO dispatcher, so the caller's thread is not blocked.
        return withContext(Dispatchers.IO) {
            viewModel.installedApps.loadIcon(packageName)
        }
    }
}
