package app.ui

import app.ui.e3_2

class DelayedSumCoroutine(
    private val owner: e3_2
) : suspend (p3.q_2) -> p3.q_2 {

    // Pre-dispatch, run the owner's step on what is left, post-dispatch, and report the total used.
    override suspend fun invoke(value: p3.q_2): p3.q_2 {
        val preConsumed = owner.f.b(value)
        val available = value.d(preConsumed)
        // The post-dispatch step runs last because it needs both the owner step's remainder and
        // the amount it used.
        val left = owner.a(available)
        val postConsumed = owner.f.a(available.d(left), left)
        return value.d(left.d(postConsumed))
    }
}
