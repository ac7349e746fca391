package permission

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Asks for the VPN consent: [launch] shows the system dialog behind VpnService.prepare's intent,
 * and [callback] gets whether the user agreed. Build it in onCreate (it registers for a result).
 */
class VpnPermissionLauncher(
    activity: ComponentActivity,
    val callback: (Boolean) -> Unit,
) {
    /**
     * Any result other than RESULT_OK, including a dismissed dialog, reports false to callback.
     */
    val launcher: ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            callback(result.resultCode == Activity.RESULT_OK)
        }

    /**
     * The answer comes later through callback, not as a return value.
     */
    fun launch(intent: Intent) = launcher.launch(intent)
}
