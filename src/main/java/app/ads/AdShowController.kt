/*
 * Tracks one ad show for a candidate. The event forwarder calls its callbacks, and it reports
 * impression, skip or close, and fail events through the candidate listener. It settles
 * resultState with SHOWN or FAILED, and a caller can await that value.
 */
package app.ads

import com.yandex.mobile.ads.common.AdError

import kotlinx.coroutines.CompletableDeferred

class AdShowController(
    private val listener: AdCandidateListener,
    private val skippable: Boolean,
) {
    var impressionSent = false
    var completed = false
    val resultState = CompletableDeferred<AdResult>()

    /**
     * A skippable ad dismissed before completed is set sends "skip". A non-skippable ad always
     * sends "close". A skippable ad that completed sends neither.
     */
    fun onDismissed() {
        onImpression()
        if (!skippable || !completed) {
            if (skippable) {
                listener.sendEvent("skip", null)
            } else {
                listener.sendEvent("close", null)
            }
        }
        // Only the first completion counts, so a failure arriving after a dismissal leaves the
        // result as SHOWN.
        resultState.complete(
            AdResult.SHOWN,
        )
    }

    fun onFailedToShow(e: AdError) {
        listener.sendEvent(
            "fail",
            "show: ${e.description}",
        )
        resultState.complete(
            AdResult.FAILED,
        )
    }

    fun onImpression() {
        // This flag keeps the impression to at most one event, whether it comes from the SDK or
        // from a dismissal.
        if (!impressionSent) {
            impressionSent = true
            listener.sendEvent(
                "impression",
                null,
            )
        }
    }
}
