package app.testing

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import java.io.File
import java.io.FileOutputStream

/**
 * Reads and drives a Compose screen through its semantics, as a user sees it. The connect button animates
 * without end, so frames come only as the clock moves ([pauseFrames]); [step] moves it by one frame.
 */
object Screen {
    /** Call before the activity starts: frames then come only when the looper's clock moves. */
    fun pauseFrames() = ShadowChoreographer.setPaused(true)

    /**
     * Call from @After with the activity the test started: closes it, so its endless animations stop, and lets the
     * frames run out. Compose's frame dispatcher is one per sandbox; left waiting for a frame it would stall every
     * later test's screen.
     */
    fun close(activity: ActivityController<*>?) {
        // Destroying ends the composition and its animations before frames resume below. A null
        // controller is skipped.
        activity?.pause()?.stop()?.destroy()
        ShadowChoreographer.setPaused(false)
        // With frames unpaused, idle() runs out the pending frames. This works only because
        // nothing animates any more.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Moves the main looper's clock by [ms] and runs what fell due (frames included). */
    fun step(ms: Long = 16) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the main looper until [done] holds or [timeoutMs] passes; background work gets real time. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean = { false }): Boolean {
        // A wall-clock deadline, since background work runs on real threads, not on the looper's
        // clock.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            step(50)
            // done() is checked before the deadline, so the last pass still counts.
            if (done()) return true
            if (System.currentTimeMillis() > end) return false
            // Gives background threads real time to post their results before the next pass.
            Thread.sleep(20)
        }
    }

    /**
     * Depth-first; the first ViewRootForTest found wins. Null when the window has no Compose
     * content.
     */
    private fun root(v: View): ViewRootForTest? =
        if (v is ViewRootForTest) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }

    /**
     * Pre-order: a parent comes before its children, which gives texts its top-to-bottom order.
     */
    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    @OptIn(ExperimentalComposeUiApi::class)
    fun nodes(activity: Activity): List<SemanticsNode> {
        // One frame first, so pending recompositions land before the tree is read.
        step()
        val root = root(activity.window.decorView) ?: return emptyList()
        // Compose measures, and so composes the rows of lazy lists, when the window draws; Robolectric does not draw
        // (and under native graphics no draw pass does it), so the screen is laid out first, as Compose's test rule does.
        root.measureAndLayoutForTest()
        // The unmerged tree: a button's label is a separate child node, which is why click also
        // searches descendants.
        return nodes(root.semanticsOwner.unmergedRootSemanticsNode)
    }

    private fun SemanticsNode.texts(): List<String> =
        (config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            (config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList())

    /** Every text and content description on the screen, top to bottom. */
    fun texts(activity: Activity): List<String> = nodes(activity).flatMap { it.texts() }

    /** Clicks the clickable node that shows [text], or whose descendant does. */
    fun click(activity: Activity, text: String) {
        val all = nodes(activity)
        // The first match in pre-order wins, so an outer clickable whose descendant shows the text
        // is taken over a later one.
        val target = all.firstOrNull { n -> n.config.getOrNull(SemanticsActions.OnClick) != null &&
            (n.texts().contains(text) || nodes(n).any { it.texts().contains(text) }) }
            ?: error("nothing clickable shows \"$text\"; the screen shows ${texts(activity)}")
        target.config[SemanticsActions.OnClick].action!!.invoke()
        // Runs the frame in which the click's state change recomposes.
        step()
    }

    /** Draws the window into a PNG. */
    fun screenshot(activity: Activity, file: File): File {
        val d = activity.window.decorView
        // createBitmap throws when the window has zero width or height.
        val bmp = Bitmap.createBitmap(d.width, d.height, Bitmap.Config.ARGB_8888)
        d.draw(Canvas(bmp))
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality of 100 is ignored.
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
