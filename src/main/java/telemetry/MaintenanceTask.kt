/*
 * Runs one maintenance job picked by kind: a delayed session report, a pruning of stale sessions
 * followed by a report, or status collection.
 */
package telemetry

import kotlinx.coroutines.delay

internal class MaintenanceTask(
    private val kind: Int,
    private val reporter: SessionReporter
) {
    suspend fun run() {
        when (kind) {
            0 -> {
                delay(3000L)
                reporter.reportFinishedSessions()
            }

            1 -> {
                val store = reporter.sessionStore
                val now = System.currentTimeMillis()
                // Holds the store's monitor across loading, removing and saving; saveSessions runs
                // only when at least one session was dropped.
                synchronized(store) {
                    var changed = false
                    val iter = store.loadSessions().values.iterator()
                    while (iter.hasNext()) {
                        // Drops sessions older than three days.
                        if (now - iter.next().createdAtMs > 259_200_000L) {
                            iter.remove()
                            changed = true
                        }
                    }
                    if (changed) store.saveSessions()
                }
                reporter.reportFinishedSessions()
            }

            else -> {
                // Any other kind suspends here for as long as the status flow keeps emitting.
                reporter.controller.status.collect(StatusCollector(0, reporter))
            }
        }
    }
}
