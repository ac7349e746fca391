package telemetry

import control.VpnController
import kotlinx.coroutines.flow.takeWhile
import model.VpnStatus

/** Follows the controller's status for as long as it stays on the session [starredKeyId], handing each status to [onStatus]. */
internal suspend fun watchKey(sessions: VpnController, starredKeyId: String, onStatus: (VpnStatus) -> Unit) {
    sessions.status.takeWhile { it.sessionId == starredKeyId }.collect { onStatus(it) }
}
