/*
 * Records a prefetch attempt that gave no ad: the provider, format and unit id it was for, the
 * LoadResult it got, and its timestamp in wall-clock milliseconds. AdLoader compares the
 * PreloadedAd getters against a candidate and, when the record is under 3 minutes old, replays the
 * stored result instead of loading again.
 */
package app.ads

class AdMissed(
    val provider: String,
    private val format: String,
    private val unitId: String,
    val load: LoadResult,
    private val atMs: Long,
) : PreloadedAd {
    override fun getAtMs(): Long = atMs

    override fun getFormat(): String = format

    override fun getName(): String = provider

    override fun getUnitId(): String = unitId

    /**
     * All five fields must match, so the same miss recorded at two different times compares
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val otherTyped = other as? AdMissed ?: return false
        if (provider != otherTyped.provider) return false
        if (format != otherTyped.format) return false
        if (unitId != otherTyped.unitId) return false
        if (load != otherTyped.load) return false
        if (atMs != otherTyped.atMs) return false
        return true
    }

    override fun hashCode(): Int {
        var result = provider.hashCode()
        result = 31 * result + format.hashCode()
        result = 31 * result + unitId.hashCode()
        result = 31 * result + load.hashCode()
        result = 31 * result + atMs.hashCode()
        return result
    }

    override fun toString(): String {
        return "Missed(provider=$provider, format=$format, unitId=$unitId, load=$load, atMs=$atMs)"
    }
}
