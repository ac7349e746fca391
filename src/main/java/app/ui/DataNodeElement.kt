/*
 * Holds five configuration values and builds a w2_2 node from them in e. In f it pushes the same
 * values into an existing node, passing null in the same two argument positions both times. equals
 * and hashCode use all five values, so two elements built from equal values count as the same.
 */
package app.ui

/**
 * Modifier element that creates a [w2_2] node and updates it with the same values.
 */
internal class DataNodeElement(
    val hostState: x2_2,
    val alignment: Orientation,
    val clipEnabled: Boolean,
    val clipped: Boolean,
    val spec: b0.Spec?,
) : s2.c1_2<s1.o_2>() {
    override fun e(): s1.o_2 =
        w2_2(
            null,
            alignment,
            hostState,
            spec,
            null,
            clipEnabled,
            clipped,
        )

    /**
     * The cast requires f to get a w2_2 node, such as one built by e; any other node type throws
     * ClassCastException.
     */
    override fun f(node: s1.o_2) {
        (node as w2_2).h1(
            null,
            alignment,
            hostState,
            spec,
            null,
            clipEnabled,
            clipped,
        )
    }

    /**
     * Combines the five fields with 31-based steps. A null spec adds 0, and Int overflow wraps
     * instead of failing.
     */
    override fun hashCode(): Int {
        // The 961 factors step over the node's two constant null arguments.
        var result = hostState.hashCode() * 31
        result = (alignment.hashCode() + result) * 961
        result = (result + clipEnabled.hashCode()) * 31
        result = (result + clipped.hashCode()) * 961
        result = (result + (spec?.hashCode() ?: 0)) * 31
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DataNodeElement) return false
        // Compares the same five fields that hashCode mixes, so equal elements always get equal
        // hashes.
        return hostState == other.hostState &&
            alignment == other.alignment &&
            clipEnabled == other.clipEnabled &&
            clipped == other.clipped &&
            spec == other.spec
    }
}
