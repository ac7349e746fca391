package home

import android.Manifest
import android.app.Application
import androidx.activity.ComponentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationPermissionTest {
    @Test
    fun aRepeatedRefusalWithoutRationaleIsPermanent() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).create().get()
        // No rationale is shown after the refusal.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, false)
        val results = mutableListOf<Pair<Boolean, Boolean>>()
        val permission = LocationPermission(activity) { granted, permanent -> results += granted to permanent }

        // The app requested and was refused before, with no rationale before or now, so this
        // refusal is permanent.
        permission.pending = PendingLocationRequest(requestedBefore = true, deniedBefore = true, rationaleBefore = false)
        permission.onPermissionResult(false)
        // Handling a result clears the pending request.
        assertNull(permission.pending)
        // A first refusal, or one after a rationale, is not permanent; nor is one with no request on record.
        permission.pending = PendingLocationRequest(requestedBefore = false, deniedBefore = false, rationaleBefore = false)
        permission.onPermissionResult(false)
        permission.pending = PendingLocationRequest(requestedBefore = true, deniedBefore = true, rationaleBefore = true)
        permission.onPermissionResult(false)
        // This call finds no pending request and still reports a refusal that is not permanent.
        permission.onPermissionResult(false)
        assertEquals(listOf(false to true, false to false, false to false, false to false), results)
    }
}
