/*
 * Error display holding a message and an optional public id.
 */
package ads

data class Blocked(
    val message: String,
    val publicId: String?,
) : ErrorDisplay
