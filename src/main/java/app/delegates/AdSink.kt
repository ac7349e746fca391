package app.delegates

/**
 * Where the ad chain reports what happened to a candidate: "fail" (sdk_unavailable, timeout,
 * no_activity or the SDK's error), "no_fill", "impression", "click", "skip", "close", "reward".
 * The app's sink (p7.EventSink) turns each report into an event of the event queue.
 */
interface AdSink {
    /**
     * [detail] is nullable, so a sink must accept reports that carry none.
     */
    fun report(candidateId: String, event: String, detail: String?)
}
