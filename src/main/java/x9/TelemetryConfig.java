/*
 * Defines one d_2 constant, CLIENT_TELEMETRY, and ALL_TYPES, an array holding only it.
 */
package x9;

import k9.d_2;

public abstract class TelemetryConfig {
    public static final d_2 CLIENT_TELEMETRY = new d_2("CLIENT_TELEMETRY");
    public static final d_2[] ALL_TYPES = {CLIENT_TELEMETRY};
}
