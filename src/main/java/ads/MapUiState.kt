package ads

import ads.MainViewModel.LoadPhase
import app.zennoza.vpn.data.identity.DeviceCredentials
import app.config.CachedConfig
import app.failure.ApiFailure
import vpn.ConnectedState
import vpn.ConnectingState
import vpn.DisconnectingState
import vpn.ReconnectingState
import vpn.VpnEvent

class MapUiState(
    val viewModel: MainViewModel,
) {
    suspend operator fun invoke(
        state: ScreenState, connectionInfo: VpnEvent, configRequest: CachedConfig?,
        credentials: DeviceCredentials?, selectedServer: ApiFailure?
    ): UiState {
        with (viewModel) {
            val vpnState = connectionInfo.a
            val connectionState = when (state.flow) {
                LoadPhase.PREPARING -> ConnectionState.PREPARING
                LoadPhase.AD -> ConnectionState.SHOWING_AD
                // While starting, shows CONNECTED only once the event reports connected for this
                // same starting session.
                LoadPhase.STARTING -> if (vpnState is ConnectedState &&
                        connectionInfo.b == state.startingSession) {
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
            val deviceId = credentials?.a
                ?: loadedConfig?.c?.a?.takeIf { it.isNotBlank() }
            // Data tied to a live tunnel (IP, elapsed time) is hidden or zero unless connected.
            val displayIp = connectionInfo.d.takeIf { isConnected }
            val bytesIn = connectionInfo.e.b
            val bytesOut = connectionInfo.e.a
            // Known only when connected and the counter is nonzero.
            val isKnown = isConnected && connectionInfo.e.c != 0L
            val elapsed = if (isConnected) connectionInfo.g else 0L
            // Defaults to true when no config is loaded.
            val autoStart = loadedConfig?.d?.b ?: true
            // Kept only when enabled and its text is not blank.
            val config = loadedConfig?.f?.takeIf {
                it.a && it.e.isNotBlank()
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
                loadedConfig?.g ?: "",
            )
        }
    }
}
