package androidx.lifecycle

import com.google.android.gms.internal.ads.ny0
import com.google.android.gms.internal.ads.oy0
import com.google.android.gms.internal.ads.py0
import com.google.android.gms.internal.ads.tp1
import java.util.Collections
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

/**
 * Kinds 1, 2, 9 and 10 of SuspendBlock, kept apart: suspend bodies of library internals under their R8 names, which the
 * program uses from the real libraries. 1-2 edit a map field of a Google Mobile Ads protobuf message (py0/oy0/ny0/tp1:
 * the SDK's internals, which the GMA stand-in in stubs/ does not have); 9 is an unidentified library's type check
 * (r4.*); 10 is Compose UI's session slot (t0.g_2: a new session cancels and joins the previous one). Not built (see
 * pom.xml).
 */
class SuspendBlockLibrary(@JvmField val n: Any?, @JvmField val o: Any?, @JvmField val kind: Int) {
    /**
     * Every kind other than 1, 2, 9 and 10 falls through and returns null. Kinds 1 and 2 return
     * the builder's result, not the input message.
     */
    suspend fun invoke(input: Any?): Any? {
        when (kind) {
            1 -> {
                // o is the map key to remove. A key that is absent leaves the map unchanged.
                val k = o as String
                val builder: tp1 = (input as py0).q() as oy0
                // The unmodifiable view is built and then discarded, so it leaves the builder
                // unchanged.
                Collections.unmodifiableMap((builder.d as py0).A())
                // b() runs before D() is mutated, so the removal lands on the builder's copy and
                // not on the input message.
                builder.b()
                (builder.d as py0).D().remove(k)
                return builder.d() as py0
            }
            2 -> {
                val v = o as ny0
                val builder: tp1 = (input as py0).q() as oy0
                Collections.unmodifiableMap((builder.d as py0).A())
                val k = v.C()
                // The key comes from the value itself via C(), so a second put with the same key
                // replaces the earlier entry.
                builder.b()
                (builder.d as py0).D().put(k, v)
                return builder.d() as py0
            }
            9 -> {
                // Both input and o must be r4.x_2, or the casts throw.
                val owner = input as r4.x_2
                val p = o as r4.x_2
                // This is true only for the same instance, and never when it is an a_2 or an e_2.
                return p !is r4.a_2 && p !is r4.e_2 && owner === p
            }
            10 -> {
                val state = o as t0.g_2
                val scope = input as CoroutineScope
                // The slot is emptied first, so the new job cancels and awaits whatever was
                // running before.
                val previous = state.b.getAndSet(null) as Job?
                val ref = state.b
                // The job is launched before it is published, so it starts even when this call
                // later returns false.
                val job = scope.launch {
                    // When the slot was empty, previous is null and the job finishes at once.
                    previous?.cancelAndJoin()
                }

                // Публикуем новую задачу, только если слот ещё свободен.
                while (!ref.compareAndSet(null, job)) {
                    // If another caller published a job first, the attempt returns false. The
                    // launched job is left as is.
                    if (ref.get() != null) {
                        return false
                    }
                }
                // True only when this call's job is the one now held in the slot.
                return true
            }
        }
        return null
    }
}
