/*
 * Exposes an enum constant array as a read-only list, looking elements up by ordinal instead of
 * scanning.
 */
package qb

import java.io.Serializable
import kotlin.collections.AbstractList

class EnumEntriesList<T : Enum<T>>(private val entries: Array<T>) : AbstractList<T>(), a_2<T>, Serializable {
    override val size: Int get() = entries.size

    override fun get(index: Int): T {
        AbstractList.checkElementIndex(index, entries.size)
        return entries[index]
    }

    /**
     * getOrNull turns an ordinal past the array end into false instead of an exception.
     */
    override fun contains(element: T): Boolean = entries.getOrNull(element.ordinal) === element

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    override fun lastIndexOf(element: T): Int = indexOf(element)
}
