package app.zennoza.vpn.vpn.service.notification

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/** POST_NOTIFICATIONS: a runtime permission from Android 13 on, granted at install before. */
object VpnNotificationPermission {
    fun isRuntimePermission(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    /**
     * Below Android 13 this is true without a check; from 13 the user may deny or revoke it at any
     * time.
     */
    fun isGranted(context: Context): Boolean = !isRuntimePermission() ||
        context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
}
