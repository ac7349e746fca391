/*
 * Builds the screen's UiState from the view model's ScreenState, the VPN status, the cached
 * config, the credentials and any config fetch error. The load phase decides the connection state
 * first. STARTING counts as connected only once the status reports ConnectedState for the same
 * session, and IDLE mirrors the VPN state. The IP, traffic validity, connect time and banner are
 * then gated on being connected.
 */
package ads

import ads.MainViewModel.LoadPhase
import app.zennoza.vpn.data.identity.DeviceCredentials
import app.config.CachedConfig
import app.failure.ApiFailure
import model.ConnectedState
import model.ConnectingState
import model.DisconnectingState
import model.ReconnectingState
import model.VpnStatus

class MapUiState(
    val viewModel: MainViewModel,
) {
    suspend operator fun invoke(
        state: ScreenState, status: VpnStatus, cachedConfig: CachedConfig?,
        credentials: DeviceCredentials?, configError: ApiFailure?
    ): UiState {
        with (viewModel) {
            val vpnState = status.state
            val connectionState = when (state.flow) {
                LoadPhase.PREPARING -> ConnectionState.PREPARING
                LoadPhase.AD -> ConnectionState.SHOWING_AD
                // For example, startingSession "s1" with a ConnectedState status whose sessionId
                // is "s2" still yields CONNECTING.
                LoadPhase.STARTING -> if (vpnState is ConnectedState &&
                        status.sessionId == state.startingSession) {
                    ConnectionState.CONNECTED
                } else {
                    ConnectionState.CONNECTING
                }
                LoadPhase.IDLE -> when (vpnState) {
                    is ConnectedState -> ConnectionState.CONNECTED
                    ConnectingState, ReconnectingState -> ConnectionState.CONNECTING
                    DisconnectingState -> ConnectionState.DISCONNECTING
                    else -> ConnectionState.DISCONNECTED
                }
            }
            val isConnected = connectionState == ConnectionState.CONNECTED
            val loadedConfig = cachedConfig?.config
            // A state notice wins; the config fetch failure shows only when disconnected.
            val uiError = state.notice ?: configError?.takeIf {
                connectionState == ConnectionState.DISCONNECTED
            }?.let { toErrorState(it) }
            // Credentials take precedence. The config's publicId is used only when non-blank,
            // otherwise deviceId is null.
            val deviceId = credentials?.publicId
                ?: loadedConfig?.device?.publicId?.takeIf { it.isNotBlank() }
            // An unknown keyId in serverNames also gives null, and takeIf drops the name when not
            // connected.
            val displayIp = (vpnState as? ConnectedState)?.let { serverNames[it.keyId] }.takeIf { isConnected }
            val bytesIn = status.traffic.downBytes
            val bytesOut = status.traffic.upBytes
            // A sinceMillis of 0 reports the traffic as unknown even while connected.
            val trafficKnown = isConnected && status.traffic.sinceMillis != 0L
            // Both branches that produce CONNECTED require vpnState to be ConnectedState, so this
            // cast cannot fail.
            val connectedAt = if (isConnected) (vpnState as ConnectedState).since else 0L
            // Without a loaded config or a session block, the timer is shown.
            val showTimer = loadedConfig?.session?.showTimer ?: true
            val subscription = loadedConfig?.subscription?.takeIf {
                it.enabled && it.url.isNotBlank()
            }
            val notice = state.sessionEnded &&
                    connectionState == ConnectionState.DISCONNECTED
            return UiState(
                connectionState,
                deviceId,
                displayIp,
                bytesIn,
                bytesOut,
                trafficKnown,
                connectedAt,
                showTimer,
                subscription,
                uiError,
                state.lastAttemptFailed,
                notice,
                state.ownAd,
                state.banner.takeIf { isConnected },
                loadedConfig?.supportUrl ?: "",
            )
        }
    }
}
