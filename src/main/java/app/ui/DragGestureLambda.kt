package app.ui

/**
 * Suspending pointer-input steps merged into one class; [kind] selects which step runs.
 */
class DragGestureLambda private constructor(
    private val kind: Int,
    private val deadline: Long,
    private val captured: Any?,
) : suspend (m2.o0_2) -> Any? {
    constructor(
        deadline: Long,
        offset: kotlin.jvm.internal.u_2,
    ) : this(1, deadline, offset)

    constructor(
        down: m2.w_2,
    ) : this(0, 0L, down)

    override suspend fun invoke(scope: m2.o0_2): Any? =
        when (kind) {
            // Waits for a change that comes at least 40 ms after the down event.
            0 -> {
                val down = captured as m2.w_2
                scope.f()
                // Uses the down event's time plus 40, so a change at exactly down time plus 40
                // ends the loop.
                val until = down.b + 40L
                var change: m2.w_2
                do {
                    change = r3_2.b(scope) as m2.w_2
                } while (change.b < until)
                change
            }
            // Tells a drag from an up or a cancel.
            else -> {
                val offset = captured as kotlin.jvm.internal.u_2
                val change = q0_2.c(scope, deadline, r2_2(24, offset)) as m2.w_2?
                if (change != null && (offset.c and 9223372034707292159L) != 9205357640488583168L) {
                    v0.m_2.Drag
                } else {
                    // With no qualifying change, the last pointer change of the current event
                    // decides the outcome. Its list must not be empty.
                    val last = kb.n_2.D0(scope.h.u.a as List<*>) as m2.w_2
                    if (m2.v_2.d(last)) {
                        // The up change is consumed before reporting Up. A cancel leaves it
                        // untouched.
                        last.a()
                        v0.m_2.Up
                    } else {
                        v0.m_2.Cancel
                    }
                }
            }
        }
}
