package permission

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Asks once per activity for the notification permission (Android 13+), so that the VPN's
 * notification shows; [asked] stops a second prompt. Build it in onCreate.
 */
class NotificationPermissionLauncher(activity: ComponentActivity) {
    var asked = false
    val context: ComponentActivity = activity
    /**
     * Registration happens at construction, which must come before the activity starts. The grant
     * result is not used.
     */
    val launcher: ActivityResultLauncher<String> =
        activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { }
}
