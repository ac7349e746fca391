package app.install

import android.content.Context

/** The application context the install flow reads packages from and starts activities with. */
class InstallEnvironment(val context: Context)
