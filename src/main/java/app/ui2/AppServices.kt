package app.ui2

import app.logging.Logger
import control.VpnController
import app.ads.AdPreloadManager
import app.failure.DeviceRegistrar
import app.config.ConfigRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import v0.StartupTask
import telemetry.EventUploader
import telemetry.SessionReporter
import app.geo.GeoManager

/**
 * Holds the app-wide services.
 */
class AppServices(
    val scope: CoroutineScope,
    val controller: VpnController,
    val backend: DeviceRegistrar,
    val config: ConfigRepository,
    val ads: AdPreloadManager,
    val sender: EventUploader,
    val sessionReporter: SessionReporter,
    val geo: GeoManager,
    val logger: Logger,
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
        sessionReporter.start(scope)
        scope.launch { StartupTask(1, this@AppServices).run(null) }
    }
}
