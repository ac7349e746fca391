/*
 * Keeps AdNextPrefetcher.fetchAd's state between suspensions: the placement, the last resumed
 * result and the label. On resume it stores the result, sets label's top bit and calls fetchAd
 * again with a null argument and this continuation.
 */
package app.ads;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.failure.AdPlacement;

/**
 * Continuation for {@link AdNextPrefetcher#fetchAd}.
 */
public final class FetchAdContinuation extends ContinuationImpl {
    public AdPlacement placement;
    public Object result;
    public int label;
    public final AdNextPrefetcher owner;

    public FetchAdContinuation(AdNextPrefetcher owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return owner.fetchAd(null, this);
    }
}
