package app.ui.button

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.ui.theme.AppTheme
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** The compiled-form buttons on the real Compose runtime, inside the app theme. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ButtonKtTest {
    /**
     * JUnit builds a new instance per test, so this list starts empty each time.
     */
    private val clicks = mutableListOf<String>()

    private fun show(content: @Composable () -> Unit): List<SemanticsNode> {
        // Frames come only as the clock moves, so the loading indicator's endless animation cannot spin idle().
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { controller = it }.get()
        activity.setContent { AppTheme { Column { content() } } }
        // 500 ms of looper time, about 31 frames at 16 ms, lets the first composition and layout
        // happen.
        settle()
        // setContent attached a Compose view, so the root is found and the !! holds.
        return nodes(root(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
    }

    private var controller: ActivityController<ComponentActivity>? = null

    /**
     * The activity goes (its composition and endless animation with it) before the frames resume and run: Compose's
     * frame dispatcher is one per sandbox, and a frame left pending at the reset would stop every later Compose
     * test from recomposing.
     */
    @After
    fun resumeFrames() {
        // Destroyed before frames resume, so no endless animation is left to run.
        controller?.pause()?.stop()?.destroy()
        ShadowChoreographer.setPaused(false)
        settle()
    }

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun root(v: View): ViewRootForTest? =
        if (v is ViewRootForTest) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }

    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    /**
     * Only Text is read, not content descriptions, so a loading indicator adds nothing to the
     * list.
     */
    private fun List<SemanticsNode>.texts() = flatMap { n -> n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList() }

    /** Clicks every clickable node as accessibility does: a node marked Disabled takes no click. */
    private fun List<SemanticsNode>.clickAll() {
        filter { SemanticsProperties.Disabled !in it.config }
            .forEach { n -> n.config.getOrNull(SemanticsActions.OnClick)?.action?.invoke() }
        settle()
    }

    @Test
    fun textButtonShowsItsTextAndClicks() {
        val nodes = show { textButton("Connect", { clicks += "connect" }, null, true, false, currentComposer, 0, 4) }
        // The button exposes exactly one text, its label.
        assertEquals(listOf("Connect"), nodes.texts())
        nodes.clickAll()
        assertEquals(listOf("connect"), clicks)
    }

    @Test
    fun disabledAndLoadingButtonsIgnoreTheClick() {
        val nodes = show {
            textButton("Off", { clicks += "off" }, null, false, false, currentComposer, 0, 4)
            outlinedTextButton("Wait", { clicks += "wait" }, null, true, true, false, currentComposer, 0, 4)
        }
        // The loading button shows its indicator instead of the text; both buttons are there, disabled.
        assertEquals(listOf("Off"), nodes.texts())
        // Both keep OnClick but are marked Disabled; the empty click list below rests on the
        // Disabled filter.
        assertEquals(2, nodes.count { SemanticsActions.OnClick in it.config && SemanticsProperties.Disabled in it.config })
        nodes.clickAll()
        assertEquals(emptyList<String>(), clicks)
    }
}
