package telemetry

import control.VpnController
import kotlinx.coroutines.flow.takeWhile
import model.VpnStatus

/** Follows the controller's status for as long as it stays on the session [sessionId], handing each status to [onStatus]. */
internal suspend fun watchSession(sessions: VpnController, sessionId: String, onStatus: (VpnStatus) -> Unit) {
    // Ends at the first status of another session; that status is not passed on.
    sessions.status.takeWhile { it.sessionId == sessionId }.collect { onStatus(it) }
}
