/*
 * Keeps AdPreloadManager.runPreconnect's state between suspensions: the ads config, the host, the
 * session response, three timing values, the last resumed result and the label. On resume it
 * stores the result, sets label's top bit and calls runPreconnect again with null arguments and
 * this continuation.
 */
package app.ads;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.zennoza.vpn.data.api.AdNextResponse;
import app.zennoza.vpn.data.api.AdsConfig;

/**
 * Continuation for {@link AdPreloadManager#runPreconnect}.
 */
public final class RunPreconnectContinuation extends ContinuationImpl {
    public AdsConfig config;
    public AdHost host;
    public AdNextResponse session;
    public long startMs;
    public long timeoutMs;
    public long elapsedMs;
    public Object result;
    public int label;
    public final AdPreloadManager owner;

    public RunPreconnectContinuation(AdPreloadManager owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return owner.runPreconnect(null, null, this);
    }
}
