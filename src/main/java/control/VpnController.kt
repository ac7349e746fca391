package control

import android.content.Intent
import kotlinx.coroutines.flow.StateFlow
import model.ConnectRequest
import model.FinishedSession
import model.VpnStatus

/** The app's handle on the VPN service (implemented by VpnControllerImpl). */
interface VpnController {
    val status: StateFlow<VpnStatus>

    /** The system's VPN consent intent, or null when consent is already given. */
    fun prepareIntent(): Intent?

    suspend fun connect(request: ConnectRequest)

    suspend fun disconnect()

    /** Binds to the service and takes over its current status. */
    suspend fun syncState()

    /** Sessions the service finished and the app has not reported yet. */
    suspend fun finishedSessions(): List<FinishedSession>

    suspend fun ackFinishedSessions(records: List<FinishedSession>)
}
