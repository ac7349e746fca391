/*
 * Coroutine body that updates the stored ad-frequency state once: it reads the owner's store,
 * builds the next state, then replaces the store's cache and rewrites its file. invoke builds a
 * fresh copy through create, runs invokeSuspend straight through because it has no suspension
 * point, and always returns jb.z_2.a.
 */
package app.ads;

import app.zennoza.vpn.data.ads.AdFrequencyState;
import app.zennoza.vpn.data.ads.AdFrequencyStore;
import app.zennoza.vpn.data.json.JsonCodecKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.serialization.KSerializer;


public final class AdFrequencyUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdPreloadManager owner;
    public final boolean reset;

    public AdFrequencyUpdater(AdPreloadManager owner, boolean reset, Continuation completion) {
        super(2, completion);
        this.owner = owner;
        this.reset = reset;
    }

    @Override
    public final Continuation create(Object receiver, Continuation completion) {
        return new AdFrequencyUpdater(owner, reset, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        AdFrequencyUpdater updater = (AdFrequencyUpdater) create(scope, (Continuation) completion);
        Object unit = jb.z_2.a;
        updater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        hd.l.C0(result);
        AdFrequencyStore store = owner.getFrequency();
        AdFrequencyState state = store.loadState();
        boolean reset = this.reset;
        owner.getClock().getClass();
        long now = System.currentTimeMillis();
        AdFrequencyState updated;
        // A reset sets the count to zero and the last-shown time to now. Otherwise the count rises
        // by one and the old last-shown time is kept.
        if (reset) {
            updated = new AdFrequencyState(0, now);
        } else {
            int count = state.getConnectsSinceAd() + 1;
            // Caps the counter: 5 becomes 6, and a stored 1000000 would become 1000001, which is
            // cut back to 1000000.
            int capped = count > 1000000 ? 1000000 : count;
            long since = state.getLastShownAtMs();
            updated = new AdFrequencyState(capped, since);
        }
        synchronized (store) {
            store.cache = updated;
            // A failed write is passed to hd.l.j0, and the cache keeps the new state even if the
            // file still holds the old one.
            try {
                fa.a0_2.L(store.file, JsonCodecKt.encode(store.json, updated, (KSerializer) AdFrequencyState.Companion.serializer()));
            } catch (Throwable e) {
                hd.l.j0(e);
            }
        }
        return jb.z_2.a;
    }
}
