package ads

import app.zennoza.vpn.data.api.SubscriptionConfig

/** What the main screen shows about the connection, including the ad and start phases. */
enum class ConnectionState { PREPARING, SHOWING_AD, CONNECTING, CONNECTED, DISCONNECTING, DISCONNECTED }

/** The look of the round connect button. */
enum class ConnectionIndicator { IDLE, BUSY, CONNECTED, ERROR }

/** A notice or blocking state the main screen shows. */
sealed interface ErrorDisplay

/**
 * Data objects give these states value equality, so two UiStates carrying the same error compare
 * equal.
 */
data object NoNetworkState : ErrorDisplay
data object BadKeyState : ErrorDisplay
data object PermissionDeniedState : ErrorDisplay
data object VpnRevokedState : ErrorDisplay
data object EngineDiedState : ErrorDisplay
data object UnknownErrorState : ErrorDisplay

/** An ad placement the server decided on: our own ad or a network's. */
sealed interface Decision {
    /**
     * The server's identifier for this placement, reported back with each of its events.
     */
    val decision: String
}

/** One-off requests from the view model to the activity. */
sealed interface MainEffect

/**
 * Effects go through a buffered channel, so each is handled once by one collector, unlike UiState,
 * which is replayed to every observer.
 */
data object VpnPermissionRequest : MainEffect
data object NotificationPermissionRequest : MainEffect
data object NavigateMain : MainEffect

/**
 * The main screen's state, built by [MapUiState]. [ip] is the connected server, [connectedAt] the
 * elapsedRealtime() of the connect (0 when not connected), [trafficKnown] whether the traffic counters
 * are known (connected, with a counter start), [showTimer] whether the config wants the timer shown.
 */
data class UiState(
    val status: ConnectionState = ConnectionState.DISCONNECTED,
    val deviceId: String? = null,
    val ip: String? = null,
    val bytesIn: Long = 0,
    val bytesOut: Long = 0,
    val trafficKnown: Boolean = false,
    val connectedAt: Long = 0,
    val showTimer: Boolean = true,
    val subscription: SubscriptionConfig? = null,
    val error: ErrorDisplay? = null,
    val lastAttemptFailed: Boolean = false,
    val notice: Boolean = false,
    val ownAd: OwnAdUi? = null,
    val banner: Decision? = null,
    val supportUrl: String = "",
)
