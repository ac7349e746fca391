package app.zennoza.vpn.vpn.service.engine.xray;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonBuilder;

/**
 * The metrics reader's JSON settings lambda: sets up a [JsonBuilder] through [XrayMetrics].
 */
public final class XrayMetricsMapper implements Function1 {

    /**
     * Casts the untyped argument, so passing anything other than a JsonBuilder throws
     * ClassCastException.
     */
    @Override
    public final Object invoke(final Object sample) {
        return XrayMetrics.fromSample((JsonBuilder) sample);
    }
}
