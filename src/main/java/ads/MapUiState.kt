package ads

import ads.MainViewModel.LoadPhase
import app.zennoza.vpn.data.identity.DeviceCredentials
import app.config.CachedConfig
import app.failure.ApiFailure
import model.ConnectedState
import model.ConnectingState
import model.DisconnectingState
import model.ReconnectingState
import model.VpnStatus as VpnEvent

class MapUiState(
    val viewModel: MainViewModel,
) {
    suspend operator fun invoke(
        state: ScreenState, connectionInfo: VpnEvent, configRequest: CachedConfig?,
        credentials: DeviceCredentials?, selectedServer: ApiFailure?
    ): UiState {
        with (viewModel) {
            val vpnState = connectionInfo.state
            val connectionState = when (state.flow) {
                LoadPhase.PREPARING -> ConnectionState.PREPARING
                LoadPhase.AD -> ConnectionState.SHOWING_AD
                // While starting, shows CONNECTED only once the event reports connected for this
                // same starting session.
                LoadPhase.STARTING -> if (vpnState is ConnectedState &&
                        connectionInfo.sessionId == state.startingSession) {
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
            val loadedConfig = configRequest?.config
            // A state notice wins; the selected server failure shows only when disconnected.
            val uiError = state.notice ?: selectedServer?.takeIf {
                connectionState == ConnectionState.DISCONNECTED
            }?.let { toErrorState(it) }
            val deviceId = credentials?.publicId
                ?: loadedConfig?.device?.publicId?.takeIf { it.isNotBlank() }
            // Data tied to a live tunnel (IP, elapsed time) is hidden or zero unless connected.
            val displayIp = (vpnState as? ConnectedState)?.let { serverNames[it.keyId] }.takeIf { isConnected }
            val bytesIn = connectionInfo.traffic.downBytes
            val bytesOut = connectionInfo.traffic.upBytes
            // Known only when connected and the counter is nonzero.
            val isKnown = isConnected && connectionInfo.traffic.sinceMillis != 0L
            val elapsed = if (isConnected) (vpnState as ConnectedState).since else 0L
            // Defaults to true when no config is loaded.
            val autoStart = loadedConfig?.session?.showTimer ?: true
            // Kept only when enabled and its text is not blank.
            val config = loadedConfig?.subscription?.takeIf {
                it.enabled && it.url.isNotBlank()
            }
            // Raised only after the session ended and the screen shows disconnected.
            val notice = state.sessionEnded &&
                    connectionState == ConnectionState.DISCONNECTED
            return UiState(
                connectionState,
                deviceId,
                displayIp,
                bytesIn,
                bytesOut,
                isKnown,
                elapsed,
                autoStart,
                config,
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
