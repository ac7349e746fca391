package app.logging

/** Wall and monotonic time, injected so that tests can move it. */
interface Clock {
    fun currentTimeMillis(): Long
    /**
     * Monotonic since boot: use it for durations, because wall-clock changes do not affect it.
     */
    fun elapsedRealtime(): Long
}

class SystemClock : Clock {
    override fun currentTimeMillis(): Long = System.currentTimeMillis()
    override fun elapsedRealtime(): Long = android.os.SystemClock.elapsedRealtime()
}
