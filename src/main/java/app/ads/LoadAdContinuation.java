/*
 * Keeps AdLoader.loadAd's state between suspensions. That state is the context and host, the
 * candidate iterator with the current candidate, its listener and own ad, three timing values, the
 * last resumed result and the label.
 */
package app.ads;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.content.Context;

import app.zennoza.vpn.data.api.AdCandidate;
import app.zennoza.vpn.data.api.OwnAd;

import java.util.Iterator;

/**
 * Continuation for {@link AdLoader#loadAd}.
 */
public final class LoadAdContinuation extends ContinuationImpl {
    public Context context;
    public AdHost host;
    public Iterator iterator;
    public AdCandidate candidate;
    public AdCandidateListener listener;
    public OwnAd ownAd;
    public long startMs;
    public long timeoutMs;
    public long elapsedMs;
    public Object result;
    public int label;
    public final AdLoader owner;

    public LoadAdContinuation(AdLoader owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        // Stores the resumed result and sets label's top bit without changing its lower bits. It
        // then re-enters loadAd with null and zero arguments plus this continuation.
        return owner.loadAd(null, 0L, null, null, this);
    }
}
