/*
 * Turns a caller's TopicsRequest into a platform GetTopicsRequest, waits for the TopicsManager
 * callback inside a cancellable coroutine, and maps each returned topic to a TopicItem. apiTopics
 * calls createRequest first, so subclasses change the request by overriding that method.
 */
package app.topics2

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import kotlinx.coroutines.suspendCancellableCoroutine
import androidx.core.os.asOutcomeReceiver

internal abstract class TopicsFetcher(
    private val topicsManager: TopicsManager,
) {
    /**
     * The default ignores every field of the request and builds only from the prepared builder.
     */
    open fun createRequest(request: TopicsRequest): GetTopicsRequest =
        TopicsRequestBuilders.prepare(TopicsRequestBuilders.newBuilder()).build()

    open suspend fun fetchTopics(request: TopicsRequest): Topics = apiTopics(request)

    private suspend fun apiTopics(request: TopicsRequest): Topics {
        val getTopicsRequest = createRequest(request)
        val result: GetTopicsResponse =
            suspendCancellableCoroutine { continuation ->
                topicsManager.getTopics(getTopicsRequest, Runnable::run, continuation.asOutcomeReceiver())
            }
        return Topics(
            result.topics.map { topic ->
                TopicItem(
                    taxonomyVersion = topic.taxonomyVersion,
                    modelVersion = topic.modelVersion,
                    topicId = topic.topicId,
                )
            },
        )
    }
}
