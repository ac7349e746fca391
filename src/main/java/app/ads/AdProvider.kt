package app.ads

import android.app.Activity

/**
 * Abstraction over a single (provider, format) ad pair — one ad-unit id. AdProvider.java is the
 * compiled form of this interface; its load takes the continuation of this suspending load.
 */
interface AdProvider {

    /**
     * The shown implementations return "admob" or "yandex".
     */
    val providerName: String

    /**
     * Together with format, this identifies one ad unit.
     */
    val unitId: String

    /**
     * Shows the loaded ad over [activity], reports its events through [listener] and returns once
     * the ad was dismissed or failed to show.
     */
    suspend fun load(activity: Activity, listener: AdCandidateListener?): AdResult

    val format: String
}
