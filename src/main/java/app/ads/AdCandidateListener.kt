package app.ads

import app.zennoza.vpn.data.api.AdCandidate

/**
 * Reports the events of one candidate of the ad chain to the loader's sink, tagged with the
 * candidate's id. This was the kind-0 branch of the R8-merged AdListener, whose other branches are
 * Yandex SDK internals and the location permission result.
 */
class AdCandidateListener(
    private val loader: AdLoader,
    private val candidate: AdCandidate,
) {
    /**
     * Every event is reported under candidate.id. detail may be null and is passed through
     * unchanged.
     */
    fun sendEvent(event: String, detail: String?) {
        loader.analytics.report(
            candidate.id,
            event,
            detail,
        )
    }
}
