package app.failure

/** Outcome of a backend call: [ApiSuccess] with the decoded answer, or [ErrResult] with an [ApiFailure]. */
sealed interface ApiResult<out T>

/**
 * Covariant in T, so an ApiSuccess of a subtype is also an ApiResult of its supertype.
 */
data class ApiSuccess<out T>(val value: T) : ApiResult<T>

/** Why a backend call failed: BadRequest, UnauthorizedError, BlockedError, BannedIp, RateLimitedError, MaintenanceError, UpgradeRequiredError, ServerError or NetworkError. */
sealed interface ApiFailure
