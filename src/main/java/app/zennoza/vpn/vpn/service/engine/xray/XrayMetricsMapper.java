package app.zennoza.vpn.vpn.service.engine.xray;

import wb.Function1;

import wc.XrayStatsSample;

/**
 * Function adapter that maps an [XrayStatsSample] through [XrayMetrics].
 */
public final class XrayMetricsMapper implements Function1 {

    /**
     * Casts the untyped argument, so passing anything other than an XrayStatsSample throws
     * ClassCastException.
     */
    @Override
    public final Object invoke(final Object sample) {
        return XrayMetrics.fromSample((XrayStatsSample) sample);
    }
}
