package app.topics2

import android.adservices.topics.GetTopicsRequest

/** A request for the caller's ad Topics; [shouldRecordObservation] lets the call count as an observation. */
data class TopicsRequest(val shouldRecordObservation: Boolean = false)

/** Builds the platform's GetTopicsRequest. */
internal object TopicsRequestBuilders {
    /**
     * Each call returns a new builder, so options set for one request never carry into the next.
     */
    fun newBuilder(): GetTopicsRequest.Builder = GetTopicsRequest.Builder()

    /** The request names no ads SDK: the topics are the app's own. */
    fun prepare(builder: GetTopicsRequest.Builder): GetTopicsRequest.Builder = builder.setAdsSdkName("")
}
