package app.geo

import app.zennoza.vpn.data.settings.UiPrefsState

/**
 * Pure [UiPrefsState] transform:
 *
 * - The fix's country, when present, replaces the stored one.
 * - `lastGeoLookupAt` advances to the supplied timestamp.
 * - When the fix carries no country (e.g. permission missing) the existing
 *   country is preserved — never overwritten with null. The same holds for
 *   a missing fallback country.
 */
internal class GeoFixUpdate(
    private val timestamp: Long,
    private val fix: GeoFix,
    private val fallbackCountry: String?,
) : (UiPrefsState) -> UiPrefsState {
    override fun invoke(state: UiPrefsState): UiPrefsState {
        // Null fields in the fix or fallback keep the stored values, so a failed lookup never
        // erases known countries.
        val country = fix.country ?: state.country
        val serverCountry = fallbackCountry ?: state.fallbackCountry
        return state.copy(
            lastGeoLookupAt = timestamp,
            country = country,
            fallbackCountry = serverCountry,
        )
    }
}
