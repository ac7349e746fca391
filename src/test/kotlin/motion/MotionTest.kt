package motion

import android.os.Looper
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Motion follows the system animator duration scale: animations are off at 0. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MotionTest {
    @Test
    fun animationsAreOffWhileTheScaleIsZero() {
        val seen = mutableListOf<Boolean>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The scale is set before setContent, so the first composition already reads 0 and records
        // exactly one value, false.
        Settings.Global.putFloat(activity.contentResolver, "animator_duration_scale", 0f)
        activity.setContent { seen += Motion.isAnimated(currentComposer) }
        // The composition is posted to the paused main looper; without idling it, seen stays
        // empty.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false), seen)
    }

    @Test
    fun theEffectFollowsTheScaleUntilDisposed() {
        val resolver = Robolectric.buildActivity(ComponentActivity::class.java).setup().get().contentResolver
        val enabled = mutableStateOf(true)
        val effect = observeAnimatorScale(resolver, enabled)
        Settings.Global.putFloat(resolver, "animator_duration_scale", 0f)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, enabled.value)

        // After dispose, setting the scale back to 1 must leave enabled false, because the
        // observer no longer writes it.
        effect.dispose()
        Settings.Global.putFloat(resolver, "animator_duration_scale", 1f)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, enabled.value)
    }
}
