/*
 * Keeps AdPreloadManager.preloadCandidate's state between suspensions: the candidate, its provider
 * name and unit id, the last resumed result and the label. On resume it stores the result, sets
 * label's top bit and calls preloadCandidate again with a null argument and this continuation.
 */
package app.ads;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.zennoza.vpn.data.api.AdCandidate;

/**
 * Continuation for {@link AdPreloadManager#preloadCandidate}.
 */
public final class PreloadCandidateContinuation extends ContinuationImpl {
    public AdCandidate candidate;
    public String providerName;
    public String unitId;
    public Object result;
    public int label;
    public final AdPreloadManager owner;

    public PreloadCandidateContinuation(AdPreloadManager owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return owner.preloadCandidate(null, this);
    }
}
