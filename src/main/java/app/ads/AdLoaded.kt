/*
 * A successful load outcome wrapping the loaded AdProvider. Equality and hash delegate to that
 * provider.
 */
package app.ads

class AdLoaded(val ad: AdProvider) : LoadResult {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val otherTyped = other as? AdLoaded ?: return false
        if (ad != otherTyped.ad) return false
        return true
    }

    override fun hashCode(): Int {
        return ad.hashCode()
    }

    override fun toString(): String {
        return "Loaded(ad=$ad)"
    }
}
