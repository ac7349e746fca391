/*
 * Holds a list of topic items, with equality that ignores order.
 */
package app.topics2

import java.util.Objects

/**
 * Wraps the response from the Topics API.
 */
class Topics(val topics: List<TopicItem>) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Topics)
            return false

        // Equal sizes and equal sets make lists equal, so [a, a, b] equals [a, b, b], since both
        // have size 3 and the set {a, b}.
        return topics.size == other.topics.size && topics.toSet() == other.topics.toSet()
    }

    override fun hashCode(): Int = Objects.hash(topics.toSet())

    override fun toString(): String = "Topics=$topics"
}
