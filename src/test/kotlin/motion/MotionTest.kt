package motion

import android.os.Looper
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Motion.isAnimated follows the system animator duration scale: off at 0, on again when it changes back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MotionTest {
    @Test
    fun animationsFollowTheSystemScale() {
        val seen = mutableListOf<Boolean>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val resolver = activity.contentResolver
        Settings.Global.putFloat(resolver, "animator_duration_scale", 0f)
        activity.setContent { seen += Motion.isAnimated(currentComposer) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, seen.last())

        Settings.Global.putFloat(resolver, "animator_duration_scale", 1f)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, seen.last())
    }
}
