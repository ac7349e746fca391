/*
 * A failed load outcome carrying an error text. Equality and hash use only that text, so two
 * failures with the same message compare equal.
 */
package app.ads

class AdLoadFailed(val error: String) : LoadResult {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val otherTyped = other as? AdLoadFailed ?: return false
        if (error != otherTyped.error) return false
        return true
    }

    override fun hashCode(): Int {
        return error.hashCode()
    }

    override fun toString(): String {
        return "Failed(error=$error)"
    }
}
