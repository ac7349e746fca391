/*
 * Holds the current VPN status together with its state, traffic and engine parts as separate
 * StateFlows, and exposes them only as read-only views. applyStatus replaces the whole snapshot,
 * while setState changes only the state. Both are synchronized so writers don't interleave, but
 * collectors may still see the flows update one after another.
 */
package app.zennoza.vpn.vpn.service.ipc

import app.zennoza.vpn.vpn.core.engine.EngineInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import model.ConnectedState
import model.IdleState
import model.TrafficStats
import model.VpnStatus
import model.VpnState

/** Tine starea VPN curenta ca StateFlow-uri. */
class VpnStateStore {
    private val mutableStatus = MutableStateFlow(VpnStatus.Idle)
    val status: StateFlow<VpnStatus> = mutableStatus.asStateFlow()

    private val mutableState = MutableStateFlow<VpnState>(IdleState)
    val state: StateFlow<VpnState> = mutableState.asStateFlow()

    private val mutableTraffic = MutableStateFlow(TrafficStats.Zero)
    val traffic: StateFlow<TrafficStats> = mutableTraffic.asStateFlow()

    private val mutableEngine = MutableStateFlow(EngineInfo.Unknown)
    val engine: StateFlow<EngineInfo> = mutableEngine.asStateFlow()

    @Synchronized
    fun applyStatus(status: VpnStatus) {
        mutableStatus.value = status
        mutableState.value = status.state
        mutableTraffic.value = status.traffic
        mutableEngine.value = status.engine
    }

    @Synchronized
    fun setState(state: VpnState) {
        val current = mutableStatus.value
        // A state that is neither ConnectedState nor active clears sessionId to null and resets
        // since to 0. A busy state keeps both values.
        val busy = state is ConnectedState || state.isActive
        mutableStatus.value = current.copy(
            state = state,
            sessionId = if (busy) current.sessionId else null,
            since = if (busy) current.since else 0,
        )
        // Traffic and engine keep their last values here.
        mutableState.value = state
    }
}
