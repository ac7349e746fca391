package app.ads;

import app.zennoza.vpn.data.ads.AdFrequencyState;
import app.zennoza.vpn.data.ads.AdFrequencyStore;

import kotlinx.serialization.KSerializer;

import app.logging.Clock2;

/**
 * Records one ad event in the persisted frequency state, or resets the state when reset is true.
 */
public final class AdFrequencyUpdater extends pb.i_2 implements wb.e_2 {
    public final AdPreloadManager owner;
    public final boolean reset;

    public AdFrequencyUpdater(AdPreloadManager owner, boolean reset, nb.c_2 completion) {
        super(2, completion);
        this.owner = owner;
        this.reset = reset;
    }

    @Override
    public final nb.c_2 create(Object receiver, nb.c_2 completion) {
        return new AdFrequencyUpdater(owner, reset, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        AdFrequencyUpdater updater = (AdFrequencyUpdater) create((ic.a0_2) scope, (nb.c_2) completion);
        jb.z_2 unit = jb.z_2.a;
        updater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ob.a_2 suspended = ob.a_2.COROUTINE_SUSPENDED;
        hd.l.C0(result);
        AdFrequencyStore store = owner.frequencyStore;
        AdFrequencyState state = store.loadState();
        boolean reset = this.reset;
        ((Clock2) owner.clock).getClass();
        long now = System.currentTimeMillis();
        AdFrequencyState updated;
        if (reset) {
            // A reset zeroes the count and starts a new window at the current time.
            updated = new AdFrequencyState(0, now);
        } else {
            int count = state.count + 1;
            // The count saturates at 1000000, so repeated events never overflow int; for example
            // 1000000 stays 1000000.
            int capped = count > 1000000 ? 1000000 : count;
            long since = state.sinceMs;
            updated = new AdFrequencyState(capped, since);
        }
        // The cache update and file write happen under the store's lock so readers never see one
        // without the other. A failed write is swallowed, leaving the in-memory cache ahead of the
        // file.
        synchronized (store) {
            store.cache = updated;
            try {
                fa.a0_2.L(store.file, store.codec.encode(updated, (KSerializer) AdFrequencyState.Companion.serializer()));
            } catch (Throwable e) {
                hd.l.j0(e);
            }
        }
        return jb.z_2.a;
    }
}
