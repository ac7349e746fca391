/*
 * Holds an already loaded AdProvider together with its prefetch time in milliseconds. Name, unit
 * id and format are read from the ad itself; AdLoader matches these against a candidate and reuses
 * the ad if it is under 45 minutes old.
 */
package app.ads

class AdReady(
    val ad: AdProvider,
    private val atMs: Long,
) : PreloadedAd {
    override fun getAtMs(): Long = atMs

    override fun getName(): String = ad.providerName

    override fun getUnitId(): String = ad.unitId

    override fun getFormat(): String = ad.format

    /**
     * Two entries are equal only for the same ad and the same timestamp.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val otherTyped = other as? AdReady ?: return false
        if (ad != otherTyped.ad) return false
        if (atMs != otherTyped.atMs) return false
        return true
    }

    override fun hashCode(): Int {
        var result = ad.hashCode()
        result = 31 * result + atMs.hashCode()
        return result
    }

    override fun toString(): String {
        return "Ready(ad=$ad, atMs=$atMs)"
    }
}
