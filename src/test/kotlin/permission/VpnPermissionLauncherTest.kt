package permission

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VpnPermissionLauncherTest {
    @Test
    fun consentResultReachesTheCallback() {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val activity = controller.get()
        val results = mutableListOf<Boolean>()
        // Built in onCreate, as MainActivity does: registering needs a not yet started activity.
        val launcher = VpnPermissionLauncher(activity) { results += it }
        controller.start().resume()
        // Each round launches once and sends back one result code: OK must reach the callback as
        // true and CANCELED as false, in that order.
        for (code in listOf(Activity.RESULT_OK, Activity.RESULT_CANCELED)) {
            val consent = Intent("android.net.vpn.PREPARE")
            launcher.launch(consent)
            // Robolectric records the launch without starting anything, and the result is returned
            // for that same intent.
            val started = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(started.intent, code, null)
        }
        assertEquals(listOf(true, false), results)
    }
}
