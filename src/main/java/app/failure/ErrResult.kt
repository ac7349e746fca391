/*
 * Failed API result that holds one ApiFailure and no value.
 */
package app.failure

internal data class ErrResult(
    val error: ApiFailure,
) : ApiResult<Nothing> {
    override fun toString(): String = "Err(error=" + error + ")"
}
