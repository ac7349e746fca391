package app.ui2

import app.logging.Logger as AppLogger
import control.VpnController
import app.ads.AdPreloadManager as AdsManager
import app.failure.DeviceRegistrar as BackendClient
import app.config.ConfigRepository
import kotlinx.coroutines.CoroutineScope as a0_2
import kotlinx.coroutines.launch
import v0.StartupTask
import telemetry.EventUploader as BeaconSender
import telemetry.SessionReporter as EventTracker
import app.geo.LocationManager2 as GeoManager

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

    /**
     * Starts the app-wide work once, in the main process: the event upload, the session reports and the
     * startup chain (register, config, ads, geo refresh).
     */
    fun init() {
        if (started) return
        started = true
        sender.start(scope)
        tracker.start(scope)
        scope.launch { StartupTask(1, this@AppServices).run(null) }
    }
}
