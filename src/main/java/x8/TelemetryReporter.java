/*
 * Declares a class with an empty body that implements StartRequestProvider, TelemetryUploader and
 * PendingFlusher.
 */
package x8;

public final class TelemetryReporter implements StartRequestProvider, TelemetryUploader, PendingFlusher {}
