/*
 * Failure asking for an app update, with an update URL and an optional minimum version code.
 */
package app.failure

internal data class UpgradeRequiredError(
    val message: String,
    val updateUrl: String,
    val minVersionCode: Int?,
) : ApiFailure {
    override fun toString(): String =
        "UpgradeRequired(message=" + message + ", updateUrl=" + updateUrl + ", minVersionCode=" + minVersionCode + ")"
}
