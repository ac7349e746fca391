/*
 * Builds a tree of drag targets in which each node remembers up to two children, primaryChild and
 * secondaryChild, and passes each drag call down to one or both of them. dispatchLocation is the
 * only method here that chooses a new primaryChild. It keeps the previous one when the hit check
 * passes, and otherwise searches the descendants. It then sends enter, exit and location calls, so
 * the child losing the pointer is exited and the one gaining it is entered. J0 forgets both
 * children, and b writes dragId.
 */
package app.drag

import kotlin.jvm.internal.v_2

import s1.o_2

import app.delegates.h2_2
import app.delegates.l
import app.delegates.w_2

import t0.q_2

/**
 * Modifier node that forwards drag-and-drop events to the child drag node under the pointer.
 */
class DragNode : o_2(), h2_2, w_2 {
    var dragId: Long = 0L
    var primaryChild: DragNode? = null
    var secondaryChild: DragNode? = null

    override fun J0() {
        primaryChild = null
        secondaryChild = null
    }

    fun handleDrop(dragEvent: q_2): Boolean {
        return when {
            // Drop prefers primaryChild, unlike enter and start, which prefer secondaryChild; with
            // neither child set the drop is refused with false.
            primaryChild != null -> primaryChild!!.handleDrop(dragEvent)
            secondaryChild != null -> secondaryChild!!.handleDrop(dragEvent)
            else -> false
        }
    }

    fun dispatchEntered(dragEvent: q_2) {
        if (secondaryChild != null) {
            secondaryChild!!.dispatchEntered(dragEvent)
            return
        }
        if (primaryChild != null) {
            primaryChild!!.dispatchEntered(dragEvent)
            return
        }
    }

    fun dispatchExited(dragEvent: q_2) {
        when {
            secondaryChild != null -> secondaryChild!!.dispatchExited(dragEvent)
        }
        when {
            primaryChild != null -> primaryChild!!.dispatchExited(dragEvent)
        }
        // Both children get the exit, but only primaryChild is forgotten; secondaryChild stays for
        // later calls.
        primaryChild = null
    }

    fun dispatchLocation(dragEvent: q_2) {
        val previousPrimaryChild = primaryChild
        val nextPrimaryChild: DragNode? = when {
            // The previous child is kept while od.b_2.f accepts it together with the value
            // s9.a_2.F takes from the event, and then no search runs.
            previousPrimaryChild != null && od.b_2.f(previousPrimaryChild, s9.a_2.F(dragEvent)) -> {
                previousPrimaryChild
            }

            else -> {
                // Search the descendants for a drag node under the pointer, only while attached.
                val foundChild: h2_2? = if (!c.p_3) {
                    null
                } else {
                    val result = v_2()
                    l.B(this, s3.e_2(2, result, this, dragEvent))
                    result.c as h2_2?
                }
                foundChild as DragNode?
            }
        }

        when {
            // Traced cases: going from no child to a found child enters and locates the new child
            // and exits secondaryChild. Going from a child to none enters secondaryChild and exits
            // the old child. Going from one child to another enters the new child before exiting
            // the old one. The same child only gets the location, and none to none passes the
            // location to secondaryChild.
            nextPrimaryChild != null && previousPrimaryChild == null -> {
                nextPrimaryChild.dispatchEntered(dragEvent)
                nextPrimaryChild.dispatchLocation(dragEvent)
                secondaryChild?.dispatchExited(dragEvent)
            }
            nextPrimaryChild == null && previousPrimaryChild != null -> {
                secondaryChild?.let {
                    it.dispatchEntered(dragEvent)
                    it.dispatchLocation(dragEvent)
                }
                previousPrimaryChild.dispatchExited(dragEvent)
            }
            nextPrimaryChild != previousPrimaryChild -> {
                nextPrimaryChild?.let {
                    it.dispatchEntered(dragEvent)
                    it.dispatchLocation(dragEvent)
                }
                previousPrimaryChild?.dispatchExited(dragEvent)
            }
            nextPrimaryChild != null -> {
                nextPrimaryChild.dispatchLocation(dragEvent)
            }
            else -> {
                secondaryChild?.dispatchLocation(dragEvent)
            }
        }

        primaryChild = nextPrimaryChild
    }

    fun dispatchStarted(dragEvent: q_2) {
        if (secondaryChild != null) {
            secondaryChild!!.dispatchStarted(dragEvent)
            return
        }
        if (primaryChild != null) {
            primaryChild!!.dispatchStarted(dragEvent)
            return
        }
    }

    override fun b(size: Long) {
        dragId = size
    }

    override fun j(): Any = DragNodeKey
}
