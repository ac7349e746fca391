/*
 * Wraps a two-argument function reference that builds a SemaphoreSegment from an id and the
 * previous segment, passing 0 as the third argument.
 */
package qc

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Создаёт сегменты класса `SemaphoreSegment`.
 */
class d_2(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), (Long, SemaphoreSegment?) -> SemaphoreSegment {

    override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment {
        // обращение к g_2 инициализирует его класс
        g_2.a
        return SemaphoreSegment(id, prev, 0)
    }

    companion object {
        @JvmField
        val d = d_2(
            2, g_2::class.java, "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1
        )
    }
}
