/*
 * Receives platform drag events as a View listener and hands them to a tree of DragNode objects
 * whose top is root. Each raw event is first wrapped by q_2, and location, enter, exit and drop go
 * straight to root. A drag start runs a traversal from root that fills handled, then calls
 * dispatchStarted on every entry in listeners. A drag end runs another traversal and empties
 * listeners. Only start and drop can answer true.
 */
package app.drag

import android.view.DragEvent
import android.view.View

import kotlin.jvm.internal.r_2

import app.delegates.g2_2
import app.delegates.l

import t0.q_2

class DragDispatcher : View.OnDragListener, DragTarget {
    val root = DragNode().apply { dragId = 0L }
    val listeners = t.f_2(0)
    val handler = DragHandler(this)
    override fun onDrag(view: View?, event: DragEvent): Boolean {
        val dragEvent = q_2(4, event)
        val listeners = listeners
        val dragNode = root
        val dragTarget = root
        return when (event.action) {
            DragEvent.ACTION_DRAG_LOCATION -> {
                dragNode.dispatchLocation(dragEvent)
                false
            }
            DragEvent.ACTION_DRAG_STARTED -> {
                val handled = r_2()
                val matchesDragSource = m2.f_2(dragEvent, dragTarget, handled)
                // The traversal below root runs only when the callback, tried on root itself
                // first, answers ContinueTraversal.
                if (matchesDragSource(dragTarget) == g2_2.ContinueTraversal) {
                    l.B(dragTarget, matchesDragSource)
                }
                val result = handled.c
                val iterator = t.a_2(listeners)
                while (iterator.hasNext()) {
                    (iterator.next() as DragNode).dispatchStarted(dragEvent)
                }
                result
            }
            DragEvent.ACTION_DROP -> dragNode.handleDrop(dragEvent)
            DragEvent.ACTION_DRAG_ENDED -> {
                val dispatchDragEnded = a3.o_2(24, dragEvent)
                if (dispatchDragEnded(dragTarget) == g2_2.ContinueTraversal) {
                    l.B(dragTarget, dispatchDragEnded)
                }
                // Emptied on every drag end, so the next drag begins with no entries left over
                // from this one.
                listeners.clear()
                false
            }
            DragEvent.ACTION_DRAG_ENTERED -> {
                dragNode.dispatchEntered(dragEvent)
                false
            }
            DragEvent.ACTION_DRAG_EXITED -> {
                dragNode.dispatchExited(dragEvent)
                false
            }
            else -> false
        }
    }

}
