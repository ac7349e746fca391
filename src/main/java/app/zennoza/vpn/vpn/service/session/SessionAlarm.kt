/*
 * Arms and disarms one wake-up alarm that starts serviceClass with the given action and a session
 * id extra. schedule() and cancel() build matching PendingIntents, so each schedule replaces the
 * pending alarm and cancel() removes it.
 */
package app.zennoza.vpn.vpn.service.session

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.logging.Logger

class SessionAlarm(
    private val context: Context,
    private val serviceClass: Class<*>,
    private val action: String,
    private val sessionIdExtra: String,
    private val logger: Logger,
) {
    /**
     * Extras take no part in PendingIntent matching, so any session id yields the same intent;
     * FLAG_UPDATE_CURRENT swaps in the new id.
     */
    private fun pendingIntent(sessionId: String): PendingIntent =
        PendingIntent.getService(
            context,
            REQUEST_CODE,
            Intent(context, serviceClass)
                .setAction(action)
                .putExtra(sessionIdExtra, sessionId),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )

    fun schedule(triggerAtMillis: Long, sessionId: String) {
        val alarm = context.getSystemService(AlarmManager::class.java) ?: return
        runCatching {
            // triggerAtMillis is on the elapsed-realtime clock, not wall time.
            alarm.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, pendingIntent(sessionId))
        }.onFailure { logger.log("FWVpn", "session alarm not scheduled: ${it.javaClass.simpleName}") }
    }

    fun cancel() {
        val alarm = context.getSystemService(AlarmManager::class.java) ?: return
        runCatching { alarm.cancel(pendingIntent("")) }
    }

    private companion object {
        const val REQUEST_CODE: Int = 3
    }
}
