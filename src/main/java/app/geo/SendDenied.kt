package app.geo

import kotlinx.coroutines.sync.withLock

/** Reports a denied location permission while holding the sync lock. */
internal suspend fun GeoManager.sendDenied() {
    // Runs under the same mutex as sendFix, so a denial report never interleaves with a fix being
    // sent.
    mutex.withLock {
        // With permission "denied", build omits every location field and reports source "none".
        sendEvent(
            GeoPayloads.build(System.currentTimeMillis(), "denied", "none", null, null, null, null)
        )
    }
}
