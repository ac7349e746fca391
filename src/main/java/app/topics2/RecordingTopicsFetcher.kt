/*
 * Builds the Topics request from a mode flag: mode 1 starts from the shared prepared builder and
 * passes on the caller's record-observation choice, and any other mode uses the base fetcher's
 * request.
 */
package app.topics2

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.TopicsManager

internal class RecordingTopicsFetcher(
    topicsManager: TopicsManager,
    private val mode: Int,
) : TopicsFetcher(topicsManager) {
    override fun createRequest(request: TopicsRequest): GetTopicsRequest =
        when (mode) {
            1 ->
                TopicsRequestBuilders
                    .prepare(TopicsRequestBuilders.newBuilder())
                    .setShouldRecordObservation(request.shouldRecordObservation)
                    .build()
            else -> super.createRequest(request)
        }
}
