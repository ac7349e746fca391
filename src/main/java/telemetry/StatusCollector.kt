package telemetry

import kotlinx.coroutines.flow.FlowCollector
import model.VpnStatus

/** Hands every status of the VPN controller to the [SessionReporter] (kind 0 is the only one used). */
internal class StatusCollector(private val kind: Int, private val reporter: SessionReporter) : FlowCollector<VpnStatus> {
    override suspend fun emit(value: VpnStatus) {
        // Statuses reach the reporter one at a time, in emission order.
        reporter.onStateChanged(value)
    }
}
