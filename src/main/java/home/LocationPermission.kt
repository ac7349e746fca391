package home

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

/**
 * The location permission request of [activity]: [launcher] shows the system dialog for the
 * permission it is given, and the callback gets (granted, permanently denied). [pending] holds what
 * was known when the dialog was launched. Build it before the activity is started.
 */
class LocationPermission(
    val activity: ComponentActivity,
    private val callback: (Boolean, Boolean) -> Unit,
) {
    /**
     * Set by the caller just before the dialog is launched. A null here makes the result report
     * "not permanently denied".
     */
    var pending: PendingLocationRequest? = null

    val context: Context get() = activity

    /**
     * registerForActivityResult must run before the activity reaches STARTED, so the launcher is
     * registered here, at construction, and not lazily.
     */
    val launcher: ActivityResultLauncher<String> =
        activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> onPermissionResult(granted) }

    // Reports the permission result and whether location access now looks permanently denied.
    fun onPermissionResult(granted: Boolean) {
        val pending = this.pending
        // Cleared before evaluating so a second result cannot reuse the same pending snapshot.
        this.pending = null

        val permanentlyDenied: Boolean
        if (pending != null) {
            val requestedBefore = pending.requestedBefore
            val deniedBefore = pending.deniedBefore
            val rationaleBefore = pending.rationaleBefore
            // This is read after the dialog has closed, so it reflects the user's latest answer.
            // rationaleBefore is the value from before the dialog.
            val shouldShowRequestPermissionRationale =
                activity.shouldShowRequestPermissionRationale("android.permission.ACCESS_COARSE_LOCATION")
            // Only counts as permanent when this is a repeat request that was already denied, no
            // rationale was shown before or now, and access is still refused; a first refusal or a
            // refusal with rationale yields false.
            permanentlyDenied = requestedBefore && deniedBefore && !granted && !rationaleBefore && !shouldShowRequestPermissionRationale
        } else {
            // A result with no recorded request never reports permanent denial.
            permanentlyDenied = false
        }

        // pending is already null here, so the callback may store a new snapshot and launch the
        // dialog again.
        callback(granted, permanentlyDenied)
    }
}
