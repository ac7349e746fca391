/*
 * After the host reports ready, runs an ad load in the sink's context when a selection has a
 * non-empty target and an uncollapsed range.
 */
package v0

import app.ui.AdLoadCoroutine
import app.ui.AdLoadParams
import kotlinx.coroutines.withContext

class BackgroundSyncJob(
    private val host: UnknownErrorState,
) {
    suspend fun run() {
        host.awaitReady()
        UnknownErrorState.selection(host)?.let { (target, range) ->
            host.sink?.let { sink ->
                if (target.isNotEmpty() && !range.collapsed) {
                    withContext(sink.context, AdLoadCoroutine(sink, AdLoadParams(range, target, null, sink), null))
                }
            }
        }
        // Set even when there was no selection, no sink or no load.
        host.completed = true
    }
}
