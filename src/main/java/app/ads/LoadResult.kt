package app.ads

/** Outcome of one SDK load: [AdLoaded], [AdLoadFailed] or [NoFillResult]. */
sealed interface LoadResult

/** The network answered but had no ad for the unit. */
object NoFillResult : LoadResult
