package app.topics2

/** One topic of a Topics response: the taxonomy and model versions it comes from, and its id. */
data class TopicItem(val taxonomyVersion: Long, val modelVersion: Long, val topicId: Int)
