package app.zennoza.vpn.vpn.service.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import app.logging.Logger
import app.zennoza.vpn.vpn.service.R
import model.ConnectedState
import model.ConnectingState
import model.DisconnectingState
import model.ErrorState
import model.ReconnectingState
import model.VpnStatus

/**
 * The service's notifications: the foreground one (state, traffic, Disconnect action; a demo-mode
 * line when no real core runs) on the VPN channel, and "session ended" on the session channel,
 * which opens the app with the session-expired reason.
 */
class VpnNotificationFactory(
    private val context: Context,
    private val logger: Logger,
) {
    /**
     * Looked up on every use; when null, callers return without posting anything.
     */
    private val manager: NotificationManager? get() = context.getSystemService(NotificationManager::class.java)

    @Volatile
    private var channelsReady = false

    fun ensureChannel() {
        // Channels are created once per factory. A failed attempt leaves the flag false, so the
        // next call tries again.
        if (channelsReady) return
        val nm = manager ?: return
        runCatching {
            nm.createNotificationChannel(
                NotificationChannel(CHANNEL_VPN, context.getString(R.string.vpnservice_channel_name), NotificationManager.IMPORTANCE_LOW)
                    .apply { description = context.getString(R.string.vpnservice_channel_description); setShowBadge(false) },
            )
            nm.createNotificationChannel(
                NotificationChannel(CHANNEL_SESSION, context.getString(R.string.vpnservice_session_channel_name), NotificationManager.IMPORTANCE_DEFAULT)
                    .apply { description = context.getString(R.string.vpnservice_session_channel_description) },
            )
            // Set only after both channels exist.
            channelsReady = true
        }.onFailure { logger.warn(TAG, "notification channels not created", it) }
    }

    /** The foreground notification for [status]; [demo] adds the demo-engine line. */
    fun foreground(status: VpnStatus, demo: Boolean, disconnect: PendingIntent): Notification {
        ensureChannel()
        val state = status.state
        val title = context.getString(
            when (state) {
                is ConnectedState -> R.string.vpnservice_state_connected
                // Object states match by equality; Connected and Error are checked by type.
                ConnectingState -> R.string.vpnservice_state_connecting
                ReconnectingState -> R.string.vpnservice_state_reconnecting
                DisconnectingState -> R.string.vpnservice_state_disconnecting
                is ErrorState -> R.string.vpnservice_state_error
                else -> R.string.vpnservice_state_disconnected
            },
        )
        // Ongoing and only-alert-once, so re-posting with new traffic figures does not sound or
        // vibrate again.
        val builder = Notification.Builder(context, CHANNEL_VPN)
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(context.getColor(R.color.vpnservice_icon_tint))
            .setContentTitle(if (demo) "$title · ${context.getString(R.string.vpnservice_demo_engine_title)}" else title)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setShowWhen(false)
            .setCategory(Notification.CATEGORY_SERVICE)
            .addAction(
                Notification.Action.Builder(Icon.createWithResource(context, R.drawable.ic_power), context.getString(R.string.vpnservice_action_disconnect), disconnect).build(),
            )
        // Without a launch intent the notification simply has no tap action.
        openApp(null)?.let { builder.setContentIntent(it) }
        // Traffic is shown only while connected; other states show the title alone.
        if (state is ConnectedState) {
            builder.setContentText(
                context.getString(R.string.vpnservice_traffic_format, bytes(status.traffic.upBytes), bytes(status.traffic.downBytes)),
            )
        }
        // The demo text shows when the notification is expanded.
        if (demo) builder.setStyle(Notification.BigTextStyle().bigText(context.getString(R.string.vpnservice_demo_engine_text)))
        return builder.build()
    }

    /** Tells the user the session time is over; tapping opens the app, which offers to reconnect. */
    fun showSessionExpired() {
        // Checked before ensureChannel, so nothing is built when the service is missing.
        val nm = manager ?: return
        ensureChannel()
        val notification = Notification.Builder(context, CHANNEL_SESSION)
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(context.getColor(R.color.vpnservice_icon_tint))
            .setContentTitle(context.getString(R.string.vpnservice_session_expired_title))
            .setContentText(context.getString(R.string.vpnservice_session_expired_text))
            .setAutoCancel(true)
            .apply { openApp(OPEN_REASON_SESSION_EXPIRED)?.let { setContentIntent(it) } }
            .build()
        // A fixed id means a second expiry replaces the first notice. Posting failures are logged,
        // not rethrown.
        runCatching { nm.notify(ID_SESSION_EXPIRED, notification) }
            .onFailure { logger.warn(TAG, "session notification not shown", it) }
    }

    /** "1.5 MB": the unit steps at 1024. */
    fun bytes(count: Long): String {
        val units = intArrayOf(R.string.vpnservice_unit_b, R.string.vpnservice_unit_kb, R.string.vpnservice_unit_mb, R.string.vpnservice_unit_gb)
        // Negative counts show as 0 B.
        var value = count.coerceAtLeast(0).toDouble()
        var unit = 0
        // Stops at GB: 1_572_864 gives 1.5 MB, and 5 TB gives 5120.0 GB.
        while (value >= 1024 && unit < units.lastIndex) {
            value /= 1024
            unit++
        }
        // Bytes are whole numbers; larger units get one decimal in the device locale, e.g. "1,5"
        // under a German locale.
        val number = if (unit == 0) value.toLong().toString() else String.format(java.util.Locale.getDefault(), "%.1f", value)
        return context.getString(R.string.vpnservice_traffic_value, number, context.getString(units[unit]))
    }

    private fun openApp(reason: String?): PendingIntent? {
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return null
        // SINGLE_TOP hands the intent to a running top activity instead of stacking a new one.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        reason?.let { launch.putExtra(EXTRA_OPEN_REASON, it) }
        // Extras take no part in PendingIntent matching. Distinct request codes keep the plain and
        // session-expired intents apart, so UPDATE_CURRENT on one cannot add or drop the reason on
        // the other. IMMUTABLE is required from Android 12.
        return PendingIntent.getActivity(
            context, if (reason == null) 0 else 1, launch,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
    }

    companion object {
        /**
         * The system keeps user settings per channel id; a renamed id creates a new channel with
         * default settings.
         */
        const val CHANNEL_VPN = "vpn"
        const val CHANNEL_SESSION = "vpn_session"
        /**
         * Distinct ids, so the session notice never replaces the foreground notification.
         */
        const val ID_FOREGROUND = 1
        const val ID_SESSION_EXPIRED = 2
        const val EXTRA_OPEN_REASON = "app.zennoza.vpn.extra.OPEN_REASON"
        const val OPEN_REASON_SESSION_EXPIRED = "session_expired"
        private const val TAG = "FWVpn"
    }
}
