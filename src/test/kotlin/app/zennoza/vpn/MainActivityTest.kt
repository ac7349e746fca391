package app.zennoza.vpn

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.testing.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private var controller: org.robolectric.android.controller.ActivityController<MainActivity>? = null

    /**
     * The controller is still null if the test failed before the activity was built.
     */
    @After fun finish() = Screen.close(controller)

    @Test
    fun appStartsAndShowsTheMainScreenWithItsConnectButton() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is ZennoZaApp)
        Screen.pauseFrames()
        // The launcher intent from the package manager starts the activity the way the home screen
        // would.
        val activity = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().also { controller = it }.get()
        Screen.idleUntil(3_000) { Screen.texts(activity).isNotEmpty() }

        // single fails if there is no clickable node with the connect description, or more than
        // one.
        val button = Screen.nodes(activity).single { SemanticsActions.OnClick in it.config &&
            it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf(activity.getString(R.string.action_connect)) }
        assertEquals(activity.getString(R.string.status_disconnected), button.config[SemanticsProperties.StateDescription])
        assertTrue(Screen.texts(activity).contains(activity.getString(R.string.app_name)))
    }
}
