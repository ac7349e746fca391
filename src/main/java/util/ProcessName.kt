package util

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

/** Name of the process this code runs in, e.g. "app.zennoza.vpn" or "app.zennoza.vpn:vpn". */
fun processName(context: Context): String {
    // From API 28, Application reports the process name directly.
    if (Build.VERSION.SDK_INT >= 28) return Application.getProcessName()
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Older versions match this pid, and fall back to the package name when no process matches.
    return am.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName ?: context.packageName
}
