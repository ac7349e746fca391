/*
 * Stores a coroutine context as a linked chain of nodes, each holding one element and a left
 * context. The chain ends in a context that is not a CombinedContext, normally a bare element. get
 * and equals walk the chain in a loop, and fold visits the leftmost element first.
 */
package app.coroutines

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.EmptyCoroutineContext

internal class CombinedContext(
    private val element: CoroutineContext.Element,
    private val left: CoroutineContext
) : Serializable,
    CoroutineContext {
    override fun <E : Element> get(key: CoroutineContext.Key<E>): E? {
        // Walks iteratively instead of recursing; the tail is asked with its own get.
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) cur = next else return next[key]
        }
    }

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        // If this node holds the key, the whole left side is the result; otherwise the key is
        // removed from the left and this node is reused when nothing changed.
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            // Collapses to the bare element so that no node ever wraps an empty context (a bare
            // element gives the standard one when its own key is removed).
            newLeft === EmptyContext || newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    private fun size(): Int {
        var cur = this
        // Starts at 2 for this element plus the tail: for nodes (C, (B, A)) the count goes 2, then
        // 3, and A ends the walk.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    private fun contains(ele: Element): Boolean = this[ele.key] == ele

    override fun equals(other: Any?): Boolean {
        // Fast path: check same instance,
        // then if same size,
        // then if contains all elements.
        if (this === other) return true
        // With equal sizes, finding every element of this in other is enough for equality.
        if (other !is CombinedContext || other.size() != size()) return false
        var cur = this
        while (true) {
            if (!other.contains(cur.element)) return false
            val next = cur.left
            if (next !is CombinedContext) return other.contains(next as Element)
            cur = next
        }
    }

    /**
     * Sums element hashes along the chain.
     */
    override fun hashCode(): Int = left.hashCode() + element.hashCode()
    override fun toString(): String = "[" + fold("") { acc, ele -> acc + ele } + "]"
}
