package app.ads

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.Topic
import android.adservices.topics.TopicsManager
import android.app.Application
import android.os.OutcomeReceiver
import app.topics2.RecordingTopicsFetcher
import app.topics2.TopicItem
import app.topics2.Topics
import app.topics2.TopicsRequest
import java.util.concurrent.Executor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Robolectric 4.18 has no shadow of TopicsManager: the framework class itself runs and getTopics
 * throws ServiceUnavailableException, as no AdServices service exists. This shadow answers as that
 * service would, with one topic.
 */
@Implements(TopicsManager::class)
class ShadowTopicsManager {
    /**
     * Robolectric finds shadow methods by signature, so this must keep the framework's parameter
     * types. It takes the place of the framework call and records the request it is given.
     */
    @Implementation
    fun getTopics(request: GetTopicsRequest, executor: Executor, callback: OutcomeReceiver<GetTopicsResponse, Exception>) {
        lastRequest = request
        // Answers on the caller's executor, as the service would. The Topic arguments become
        // taxonomyVersion 2, modelVersion 5 and topicId 10010 in the expected result.
        executor.execute { callback.onResult(GetTopicsResponse.Builder(listOf(Topic(2L, 5L, 10010))).build()) }
    }

    companion object {
        /**
         * Static, so the test can read it without holding the shadow instance. It is never reset,
         * so it keeps the last request of any test in this JVM.
         */
        var lastRequest: GetTopicsRequest? = null
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowTopicsManager::class])
class TopicsTest {
    @Test
    fun fetchesTopicsAndAsksToRecordTheObservation() {
        val manager = TopicsManager.get(RuntimeEnvironment.getApplication())
        val topics = runBlocking { RecordingTopicsFetcher(manager, 1).fetchTopics(TopicsRequest(shouldRecordObservation = true)) }
        assertEquals(Topics(listOf(TopicItem(taxonomyVersion = 2, modelVersion = 5, topicId = 10010))), topics)
        // The flag must reach the framework request, not only the app's own TopicsRequest.
        assertTrue(ShadowTopicsManager.lastRequest!!.shouldRecordObservation())
    }
}
