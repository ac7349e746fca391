package app.logging

import kotlinx.coroutines.CoroutineDispatcher

/** Coroutine dispatchers the app runs its work on. */
interface Dispatchers {
    val io: CoroutineDispatcher
    val main: CoroutineDispatcher
}

/**
 * The production dispatchers; tests can supply their own Dispatchers instead.
 */
class DefaultAppDispatchers : Dispatchers {
    override val io: CoroutineDispatcher = kotlinx.coroutines.Dispatchers.IO
    override val main: CoroutineDispatcher = kotlinx.coroutines.Dispatchers.Main
}
