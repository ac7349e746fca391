/*
 * Immutable snapshot of the view model's local screen state, changed by copying, with a toString
 * that labels it Local and lists every field.
 */
package ads

/** Local screen state held by [MainViewModel]. */
data class ScreenState(
    val flow: MainViewModel.LoadPhase,
    val startingSession: String?,
    val notice: ErrorDisplay?,
    val lastAttemptFailed: Boolean,
    val sessionEnded: Boolean,
    val ownAd: OwnAdUi?,
    val banner: Decision?,
) {
    override fun toString(): String =
        "Local(flow=$flow, startingSession=$startingSession, notice=$notice, lastAttemptFailed=$lastAttemptFailed" +
            ", sessionEnded=$sessionEnded, ownAd=$ownAd, banner=$banner)"
}
