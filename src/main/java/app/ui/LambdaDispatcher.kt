/*
 * Routes two-argument callbacks through one class: the constructor's kind picks a branch in
 * invoke, and that branch casts the captured value and both arguments to the types it needs.
 * Branches 3, 4, 5 and 23 react to a set of changed objects. Branches 3, 4 and 5 take a lock held
 * by their target, record or signal under it, and act on the result only after releasing it.
 * Branch 23 instead merges into an atomic reference with a compare-and-set loop. Several branches
 * walk hash tables directly through their packed metadata words rather than through an iterator.
 */
package app.ui

import android.app.RemoteAction
import android.graphics.RectF
import android.view.textclassifier.TextClassification

import com.google.android.gms.internal.ads.hd_2
import com.google.android.gms.internal.ads.kb_2

import yads.ih0
import yads.n82
import yads.qw1
import yads.rl5
import yads.tv1
import yads.wv1
import yads.z71

/**
 * Two-argument lambda shared by many call sites: [kind] selects the body that runs
 * and [target] is the captured value that body works on.
 */
class LambdaDispatcher(@JvmField val kind: Int, @JvmField val target: Any?) : wb.e_2 {

    // The middle argument is ignored; only the captured value and the kind are kept.
    constructor(target: Any?, unused: Int, kind: Int) : this(kind, target)

    /**
     * Each branch casts without checking, so an argument of the wrong type fails with
     * ClassCastException. Casts written as bare statements, such as second as Int, only assert the
     * type and keep no value. Any kind other than 0 through 25 falls to the last branch.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        return when (kind) {
            // Builds an a0.v2 from the node and both floats, then passes it to ic.d0_2.u together
            // with node.E0(), two nulls and the flag 3. The branch always returns true, whatever
            // that call does.
            0 -> { val node = target as a0.w2_2; val firstValue = first as Float; val secondValue = second as Float; ic.d0_2.u(node.E0(), null, null, a0.v2(node, firstValue, secondValue, null), 3); true }
            1 -> {
                // The three type checks below are independent, so a value that matches more than
                // one of them goes through each matching step, in this order.
                val holder = target as kb_2
                first as Int
                if (second is c1.k_2) {
                    // The t.e0_2 is created on the first c1.k_2 seen and stored back into
                    // holder.h, so later calls add to the same instance instead of replacing it.
                    var entries = holder.h as t.e0_2?
                    if (entries == null) {
                        t.l0_2.a
                        entries = t.e0_2()
                        holder.h = entries
                    }
                    entries.j(second)
                    (holder.f as d1.e_2).b(second)
                }
                if (second is c1.o2) {
                    holder.e(second)
                }
                if (second is c1.e2_2) {
                    second.d()
                }
                Unit
            }
            2 -> {
                val composer = first as c1.p_2
                val flags = second as Int
                // The low bit and the two low bits of flags become O's arguments: flags 2 gives
                // (0, false), flags 3 gives (1, true). When O returns true the branch throws, and
                // R() is never reached.
                if ((composer as c1.m0_2).O(flags and 1, (flags and 3) != 2)) {
                    throw NullPointerException()
                }
                composer.R()
                Unit
            }
            3 -> {
                // Everything below runs while holding holder.c. The entries of holder.f are
                // signalled and cleared inside that one lock, so no channel can be added between
                // the signal and the clear.
                val holder = target as c1.h1_2
                val changed = first as Set<Any?>
                second as q1.f_2
                synchronized(holder.c) {
                    val map = holder.d
                    // Built once and invoked with every occupied key of holder.d, so each key gets
                    // the same changed set and holder.
                    val action = a0.a_2(5, changed, holder)
                    // Walks the occupied slots of the map's open-addressing table.
                    val mapKeys = map.b
                    val mapMetadata = map.a
                    // Metadata packs 8 one-byte slot markers per long, and the size minus 2 is the
                    // index of the last word scanned. When the table has no words this is negative
                    // and the scan is skipped.
                    val mapLastIndex = mapMetadata.size - 2
                    if (mapLastIndex >= 0) {
                        var i = 0
                        while (true) {
                            var word = mapMetadata[i]
                            // When the masked expression equals the mask constant, the whole word
                            // is passed over without looking at its 8 bytes. Otherwise each byte
                            // is tested on its own below.
                            if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // The count is 8 for every word before the last and 7 for the
                                // last. With lastIndex 2: i = 0 gives 0 - 2 = -2, whose inversion
                                // is 1 and shifts to 0, so the count is 8. i = 2 gives 0, whose
                                // inversion is -1 and shifts to 1, so the count is 7.
                                val count = 8 - ((i - mapLastIndex).inv() ushr 31)
                                for (j in 0 until count) {
                                    if ((word and 0xffL) < 128L) {
                                        // A byte below 128 marks an occupied slot. Slot index is
                                        // word index times 8 plus byte position, so word 2, byte 3
                                        // is key 19.
                                        action.invoke(mapKeys[(i shl 3) + j])
                                    }
                                    word = word shr 8
                                }
                                // A short count happens only on the last word, so this ends the
                                // scan there.
                                if (count != 8) {
                                    break
                                }
                            }
                            if (i == mapLastIndex) {
                                break
                            }
                            i++
                        }
                    }
                    // Signals every registered channel, then forgets them.
                    val channels = holder.f
                    val channelElements = channels.b
                    val channelMetadata = channels.a
                    val channelLastIndex = channelMetadata.size - 2
                    if (channelLastIndex >= 0) {
                        var i = 0
                        while (true) {
                            var word = channelMetadata[i]
                            if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                val count = 8 - ((i - channelLastIndex).inv() ushr 31)
                                for (j in 0 until count) {
                                    if ((word and 0xffL) < 128L) {
                                        (channelElements[(i shl 3) + j] as kc.u_2).i(Unit)
                                    }
                                    word = word shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (i == channelLastIndex) {
                                break
                            }
                            i++
                        }
                    }
                    // Runs after the signal loop, so every channel present when the lock was taken
                    // is signalled exactly once before removal.
                    holder.f.b()
                }
                Unit
            }
            4 -> {
                val recomposer = target as c1.l2_2
                val changed = first as Set<Any?>
                second as q1.f_2
                var continuation: Any? = null
                synchronized(recomposer.c) {
                    // Changes are recorded only while the state compares at or above Idle. Below
                    // that the set is dropped and nothing is resumed.
                    if ((recomposer.u.value as c1.h2_2).compareTo(c1.h2_2.Idle) >= 0) {
                        val invalidated = recomposer.h
                        // Both branches apply the same filter. The d1.h_2 branch walks its backing
                        // table directly instead of going through the Set iterator.
                        if (changed is d1.h_2) {
                            // Walks the occupied slots of the wrapped set's open-addressing table.
                            val elements = changed.c
                            val keys = elements.b
                            val metadata = elements.a
                            val lastIndex = metadata.size - 2
                            if (lastIndex >= 0) {
                                var i = 0
                                while (true) {
                                    var word = metadata[i]
                                    if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                        val count = 8 - ((i - lastIndex).inv() ushr 31)
                                        for (j in 0 until count) {
                                            if ((word and 0xffL) < 128L) {
                                                val element = keys[(i shl 3) + j]
                                                // Non-q1.u_2 elements are always added, and q1.u_2
                                                // elements only when a(1) returns true.
                                                if (element !is q1.u_2 || element.a(1)) {
                                                    invalidated.a(element)
                                                }
                                            }
                                            word = word shr 8
                                        }
                                        if (count != 8) {
                                            break
                                        }
                                    }
                                    if (i == lastIndex) {
                                        break
                                    }
                                    i++
                                }
                            }
                        } else {
                            for (element in changed) {
                                if (element is q1.u_2 && !element.a(1)) {
                                    continue
                                }
                                invalidated.a(element)
                            }
                        }
                        // y() may return a continuation. It is only captured here and resumed
                        // below, after recomposer.c is released.
                        continuation = recomposer.y()
                    }
                }
                if (continuation != null) {
                    (continuation as ic.k_2).resumeWith(Unit)
                }
                Unit
            }
            5 -> {
                // At most one signal goes out per call: channel is set once a match is found and
                // sent after the lock is released.
                val holder = target as c1.t2_2
                val changed = first as Set<Any?>
                second as q1.f_2
                var channel: kc.u_2? = null
                synchronized(holder.c) {
                    val observed = holder.f
                    // With no observed table, the decision is left entirely to kb.n_2.x0 on the
                    // changed set and holder.d.
                    if (observed == null) {
                        if (kb.n_2.x0(changed, holder.d)) {
                            channel = holder.h
                        }
                    } else {
                        // Stops at the first observed object that is among the changed ones.
                        val keys = observed.b
                        val metadata = observed.a
                        val lastIndex = metadata.size - 2
                        if (lastIndex >= 0) {
                            var i = 0
                            outer@ while (true) {
                                var word = metadata[i]
                                if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                    val count = 8 - ((i - lastIndex).inv() ushr 31)
                                    for (j in 0 until count) {
                                        // The occupancy test runs first, so contains is only asked
                                        // about real keys. The labelled break leaves both loops at
                                        // the first hit.
                                        if ((word and 0xffL) < 128L && changed.contains(keys[(i shl 3) + j])) {
                                            channel = holder.h
                                            break@outer
                                        }
                                        word = word shr 8
                                    }
                                    if (count != 8) {
                                        break
                                    }
                                }
                                if (i == lastIndex) {
                                    break
                                }
                                i++
                            }
                        }
                    }
                }
                channel?.i(Unit)
                Unit
            }
            // Forwards only the first argument. The second must be Unit, or the cast throws.
            6 -> { val callback = target as wb.c_2; second as Unit; callback.invoke(first); Unit }
            // Passes 0L, the size's a and the direction to the alignment, and wraps the result in
            // p3.j_2.
            7 -> { val alignment = target as s1.g_2; val size = first as p3.l; val direction = second as p3.m_2; p3.j_2(alignment.a(0L, size.a, direction)) }
            8 -> {
                val mode = target as a2.d_2
                val rect = first as RectF
                val otherRect = second as RectF
                val bounds = z1.z_2.z(rect)
                val otherBounds = z1.z_2.z(otherRect)
                // A mode value of 9 calls g on the first rect's bounds. Any other value passes the
                // first bounds' b() into a on the second rect's bounds.
                when (mode.c) {
                    9 -> bounds.g(otherBounds)
                    else -> otherBounds.a(bounds.b())
                }
            }
            // Searches for any of the captured characters from startIndex, case-sensitively. A hit
            // reports length 1 because each delimiter is a single char, so a match at 4 returns
            // (4, 1).
            9 -> { val delimiters = target as CharArray; val sequence = first as CharSequence; val startIndex = second as Int; val index = fc.l.c0(sequence, delimiters, startIndex, false); if (index >= 0) Pair(index, 1) else null }
            10 -> {
                val delimiters = target as List<*>
                val sequence = first as CharSequence
                val startIndex = second as Int
                val found: Pair<Int, String>?
                if (delimiters.size == 1) {
                    val iterable: Iterable<*> = delimiters
                    val single: Any?
                    if (iterable is List<*>) {
                        single = kb.n_2.P0(iterable)
                    } else {
                        val iterator = iterable.iterator()
                        if (!iterator.hasNext()) {
                            throw NoSuchElementException("Collection is empty.")
                        }
                        single = iterator.next()
                        if (iterator.hasNext()) {
                            throw IllegalArgumentException("Collection has more than one element.")
                        }
                    }
                    val delimiter = single as String
                    val index = fc.l.b0(sequence, delimiter, startIndex, false, 4)
                    found = if (index >= 0) Pair(index, delimiter) else null
                } else {
                    // A negative start is clamped, so startIndex -3 starts the scan at 0.
                    var index = if (startIndex >= 0) startIndex else 0
                    val progression: cc.f_2 = cc.h_2(index, sequence.length, 1)
                    val step = progression.e
                    val last = progression.d
                    var match: Pair<Int, String>? = null
                    if (step > 0 && index <= last || step < 0 && last <= index) {
                        // Tries every delimiter at each position until one matches there.
                        while (true) {
                            // Delimiters are tried in list order at each position, so when several
                            // match at the same index, the one listed first wins.
                            val delimiter = delimiters.firstOrNull {
                                val candidate = it as String
                                if (sequence is String) {
                                    fc.s_2.K(0, index, candidate.length, candidate, sequence, false)
                                } else {
                                    fc.l.i0(candidate, 0, sequence, index, candidate.length, false)
                                }
                            } as String?
                            if (delimiter != null) {
                                match = Pair(index, delimiter)
                                break
                            }
                            if (index == last) {
                                break
                            }
                            index += step
                        }
                    }
                    found = match
                }
                // Converts the matched delimiter into its length: a match of "ab" at 5 returns (5,
                // 2). No match returns null.
                if (found != null) Pair(found.first, found.second.length) else null
            }
            // Calls k0.q0_2.i with the holder, the composer and c1.j_2.y(1), ignoring the Int
            // argument. Branches 13 and 25 and the default branch follow the same pattern with
            // their own targets.
            11 -> { val holder = target as v0.y0_2; val composer = first as c1.p_2; second as Int; k0.q0_2.i(holder, composer, c1.j_2.y(1)); Unit }
            // The first argument is type-checked but unused. Only the a field of the second goes
            // to the handler.
            12 -> { val handler = target as k0.c1_2; first as m2.w_2; handler.e((second as y1.b_2).a); Unit }
            13 -> { val holder = target as k0.w1_2; val composer = first as c1.p_2; second as Int; holder.a(composer, c1.j_2.y(1)); Unit }
            14 -> {
                // Folds over context elements. The running count goes up by one per matching
                // element, and a mismatch turns it into Int.MIN_VALUE, so the total stays negative
                // after later increments.
                val collector = target as mc.s_2
                var count = first as Int
                val element = second as nb.f_2
                val key = element.key
                val collectElement = collector.n.get(key)
                if (key === ic.f1_2.c) {
                    val parent = collectElement as ic.g1_2?
                    var job = element as ic.g1_2?
                    var emissionParent: ic.g1_2? = null
                    while (job != null) {
                        // Walks up from the element's job, skipping nc.q_2 jobs through their
                        // parent handles, until it reaches the expected parent, a non-nc.q_2 job,
                        // or null.
                        if (job === parent || job !is nc.q_2) {
                            emissionParent = job
                            break
                        }
                        val handle = ic.p1_2.d.get(job) as ic.n_2?
                        job = handle?.parent
                    }
                    // Throws IllegalStateException when the first job reached this way is not the
                    // collector's recorded parent.
                    check(emissionParent === parent) { "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of $emissionParent, expected child of $parent.\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'" }
                    if (parent != null) {
                        count++
                    }
                } else if (element !== collectElement) {
                    count = Int.MIN_VALUE
                } else {
                    count++
                }
                count
            }
            // W opens a group with a fixed key and p(false) closes it. The value is read between
            // them, so every call leaves the composer with balanced calls.
            15 -> { val holder = target as n0.d_2; val composer = first as c1.p_2; second as Int; (composer as c1.m0_2).W(666084174); val text = holder.b; composer.p(false); text }
            // A null label still yields a string, because Kotlin's toString on a null
            // CharSequence? returns "null".
            16 -> { val classification = target as TextClassification; val composer = first as c1.p_2; second as Int; (composer as c1.m0_2).W(950061013); val label: CharSequence? = classification.label; val text = label.toString(); composer.p(false); text }
            17 -> { val action = target as RemoteAction; val composer = first as c1.p_2; second as Int; (composer as c1.m0_2).W(-1376593684); val text = action.title.toString(); composer.p(false); text }
            18 -> {
                val save = target as wb.e_2
                val scope = first as p1.b_2
                // Delegates to the wrapped function, then checks every non-null item against
                // scope.d. When scope.d is null, no item is checked.
                val items = save.invoke(scope, second) as List<*>
                val size = items.size
                for (i in 0 until size) {
                    val item = items[i]
                    if (item != null) {
                        val registry = scope.d
                        if (registry != null && !registry.a(item)) {
                            throw IllegalArgumentException("item at index $i can't be saved: $item")
                        }
                    }
                }
                // An empty list becomes null. Otherwise the items are copied into a new ArrayList.
                if (items.isNotEmpty()) ArrayList(items) else null
            }
            // Branches 19 through 22 hand the target and both arguments to a static a method on
            // their classes and return its result. Branch 22 calls z71.a with a tv1 target.
            19 -> n82.a(target as n82, first as qw1, second as qw1)
            20 -> rl5.a(target as rl5, first as ih0, second as Boolean)
            21 -> wv1.a(target as wv1, first as List<*>, second as List<*>)
            22 -> z71.a(target as tv1, first as Exception, second as wb.a_2)
            23 -> {
                val observer = target as q1.r_2
                val changed = first as Set<Any?>
                second as q1.f_2
                // The pending reference holds nothing, a set, or a list of changes. Merging is
                // lock-free and retries until one compare-and-set succeeds.
                val pending = observer.b
                while (true) {
                    val old = pending.get()
                    val merged: Collection<*> = if (old == null) {
                        changed
                    } else if (old is Set<*>) {
                        // A pending set is combined with the new one through s9.a_2.N over a
                        // two-element array. A pending list gets the new set appended through
                        // kb.n_2.N0 instead.
                        s9.a_2.N(arrayOf(old, changed)) as Collection<*>
                    } else {
                        if (old !is List<*>) {
                            c1.q_2.b("Unexpected notification")
                            throw hd_2()
                        }
                        kb.n_2.N0(old, s9.a_2.M(changed) as Iterable<*>)
                    }
                    do {
                        // The inner loop retries while the reference still holds old. If another
                        // thread replaced it, the outer loop rebuilds merged from the new value,
                        // so no change is lost.
                        if (pending.compareAndSet(old, merged)) {
                            // Only after a successful store is b() consulted. When it returns
                            // true, a kind-23 dispatcher is posted through observer.a, and return
                            // leaves invoke.
                            if (observer.b()) {
                                observer.a.invoke(pd.b2_2(23, observer))
                            }
                            return Unit
                        }
                    } while (pending.get() === old)
                }
            }
            // Runs the change's a() before storing the offset into the captured ref's c field.
            24 -> { val ref = target as kotlin.jvm.internal.u_2; val change = first as m2.w_2; val offset = second as y1.b_2; change.a(); ref.c = offset.a; Unit }
            25 -> { val holder = target as w.e0_2; val composer = first as c1.p_2; second as Int; holder.a(composer, c1.j_2.y(1)); Unit }
            else -> { val content = target as wb.a_2; val composer = first as c1.p_2; second as Int; yb.a_2.d(content, composer, c1.j_2.y(1)); Unit }
        }
    }
}
