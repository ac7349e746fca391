package app.install

import android.content.Intent
import app.update.model.ErrorKind

/** What handing an update APK to the system installer came to. */
sealed interface InstallOutcome

/**
 * Handing the APK to the installer failed; [reason] tells the kind of error.
 */
data class InstallFailed(val reason: ErrorKind) : InstallOutcome

/** Installs from this app are not allowed yet; [intent] opens the setting that allows them. */
data class InstallNeedsPermission(val intent: Intent) : InstallOutcome

data object InstallSucceeded : InstallOutcome
