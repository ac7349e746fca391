/*
 * Shuts the tunnel down in a fixed order: optional disconnecting state, final traffic refresh,
 * session close, teardown, then idle or error, then leaving the foreground.
 */
package app.zennoza.vpn.vpn.service

import errors.ErrorMessages
import model.DisconnectingState
import model.ErrorState
import model.FailureCode
import model.IdleState
import model.StopReason
import text.TextSanitizer

/** Финализация остановки: publish terminal → idle/error → stopSelf. */
internal suspend fun ZennoZaVpnService.stopTunnel(
    announceStopping: Boolean,
    reason: StopReason,
    errorCode: FailureCode?,
    errorDetail: String,
) {
    if (announceStopping) publish(DisconnectingState)
    refreshTraffic()
    finishSession(reason, errorCode)
    teardown()
    // A non-null error code yields an error state with sanitized detail; otherwise idle.
    publish(errorCode?.let { ErrorState(it, ErrorMessages.messageFor(it), TextSanitizer.sanitize(errorDetail)) } ?: IdleState)
    pendingTerminal = null
    stopForegroundAndSelf()
}
