/*
 * Wraps another one-argument function and runs it in one of five ways chosen by kind: passed to
 * ri4.a, followed by a locked update of shared state, called after a cast, fed through a fresh
 * TopBarListContent, or guarded by a node type check.
 */
package app.functions

import app.settings.SettingsUi
import app.settings.TopBarListContent
import app.delegates.h2_2
import yads.ri4
import yads.ui4

class ChainedFunction(
    @JvmField val kind: Int,
    @JvmField val delegate: (Any?) -> Any?,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> ri4.a(delegate, arg as ui4)
        1 -> {
            // The frame returned by the delegate updates q1.l.d through d.e(frame.g()) under the
            // q1.l.c lock, and is then returned to the caller unchanged.
            val frame = delegate(arg as q1.j_2) as q1.f_2
            synchronized(q1.l.c) {
                q1.l.d = q1.l.d.e(frame.g())
            }
            frame
        }
        2 -> delegate(arg as Long)
        3 -> TopBarListContent(delegate).invoke(arg)
        else -> {
            // A null node fails the type check and throws; a delegate result that is not a Boolean
            // throws ClassCastException.
            val node = arg as h2_2?
            if (node !is y.k0_2) {
                throw IllegalStateException("Node is not a GestureNode instance")
            }
            delegate(node.q) as Boolean
        }
    }
}
