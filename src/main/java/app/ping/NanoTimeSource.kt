/*
 * Monotonic nanosecond clock as a plain function; only differences between readings are
 * meaningful.
 */
package app.ping

class NanoTimeSource : () -> Long {
    override fun invoke(): Long = System.nanoTime()
}
