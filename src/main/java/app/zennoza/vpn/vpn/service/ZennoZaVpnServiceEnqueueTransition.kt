package app.zennoza.vpn.vpn.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin

/** Выполняет переход туннеля после отмены и завершения предыдущего. */
internal suspend fun CoroutineScope.enqueueTransition(previous: Job?, block: suspend CoroutineScope.() -> Unit) {
    // Waits until the previous transition has fully finished, so two transitions never run their
    // steps at once.
    previous?.cancelAndJoin()
    block()
}
