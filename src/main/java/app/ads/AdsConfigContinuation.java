package app.ads;

import app.zennoza.vpn.data.api.AdsConfig;

/**
 * Continuation for {@link AdPreloadManager#runPreconnect}.
 */
public final class AdsConfigContinuation extends pb.c_2 {
    public AdsConfig config;
    public AdRequest request;
    public AdSession session;
    public long startMs;
    public long timeoutMs;
    public long elapsedMs;
    public Object result;
    public int label;
    public final AdPreloadManager owner;

    public AdsConfigContinuation(AdPreloadManager owner, pb.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resume, so runPreconnect continues from label instead of starting
        // over.
        label |= 0x80000000;
        return owner.runPreconnect(null, null, this);
    }
}
