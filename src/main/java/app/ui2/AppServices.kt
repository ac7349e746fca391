package app.ui2

import app.logging.AppLogger
import b8.VpnController
import app.ads.AdsManager
import app.failure.BackendClient
import app.config.ConfigRepository
import ic.a0_2
import telemetry.BeaconSender
import telemetry.EventTracker
import app.geo.GeoManager

/**
 * Holds the app-wide services.
 */
class AppServices(
    val scope: a0_2,
    val controller: VpnController,
    val backend: BackendClient,
    val config: ConfigRepository,
    val ads: AdsManager,
    val sender: BeaconSender,
    val tracker: EventTracker,
    val geo: GeoManager,
    val logger: AppLogger,
) {
    /**
     * Volatile so a write to started on one thread is seen by readers on other threads.
     */
    @Volatile
    var started: Boolean = false
}
