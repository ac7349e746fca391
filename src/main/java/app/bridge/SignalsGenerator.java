/*
 * Starts a GENERATE_SIGNALS task and returns its future with a timeout and a completion callback
 * attached. h() takes a vs0 from generatorProvider and builds a SignalsTransform from executor
 * ny.a and a value drawn from the fx in holder. It chains that transform onto the task with j and
 * passes a seconds count read from flag km.H6 to q. Finally it registers a bb1 that wraps the
 * listener in a TypedHolder. Each call starts a new task.
 */
package app.bridge;

import app.ui.TypedHolder;

import com.google.android.gms.internal.ads.ao1;
import com.google.android.gms.internal.ads.bb1;
import com.google.android.gms.internal.ads.fx;
import com.google.android.gms.internal.ads.gm;
import com.google.android.gms.internal.ads.gu1;
import com.google.android.gms.internal.ads.hu1;
import com.google.android.gms.internal.ads.kj;
import com.google.android.gms.internal.ads.km;
import com.google.android.gms.internal.ads.l70;
import com.google.android.gms.internal.ads.la0;
import com.google.android.gms.internal.ads.my;
import com.google.android.gms.internal.ads.n60;
import com.google.android.gms.internal.ads.ny;
import com.google.android.gms.internal.ads.s8_2;
import com.google.android.gms.internal.ads.ss0;
import com.google.android.gms.internal.ads.ts0;
import com.google.android.gms.internal.ads.vs0;

import java.util.concurrent.TimeUnit;

/** Starts signal generation with a flag-controlled timeout and attaches a completion callback. */
public final class SignalsGenerator implements hu1 {
    public final gu1 generatorProvider;
    public final provider.InstanceHolder holder;
    public final n60 component;
    public final gu1 listenerProvider;

    public SignalsGenerator(gu1 a, provider.InstanceHolder c, n60 e, gu1 g) {
        generatorProvider = a;
        holder = c;
        component = e;
        listenerProvider = g;
    }
    @Override
    public final Object h() {
        vs0 generator = (vs0) generatorProvider.h();
        my executor = ny.a;
        ao1.c(executor);
        // holder.instance must be an fx, or the cast throws ClassCastException.
        s8_2 c = ((fx) holder.instance).a();
        SignalsTransform transform = new SignalsTransform(0, executor, c);
        l70 params = component.b();
        la0 listener = (la0) listenerProvider.h();
        // params.b() is the input for the generator, combined with the stage constant
        // ts0.GENERATE_SIGNALS.
        kj task = generator.a(params.b(), ts0.GENERATE_SIGNALS).j(transform);
        gm timeoutFlag = km.H6;
        // The flag is stored as an Integer and widened to long, so a flag value of 5 gives a
        // timeout of 5. A missing flag yields null, and intValue() then throws
        // NullPointerException.
        long timeout = ((Integer) client.ClientSingletons.instance.flags.get(timeoutFlag)).intValue();
        TimeUnit unit = TimeUnit.SECONDS;
        ss0 future = task.q(timeout).r();
        TypedHolder callback = new TypedHolder(4, listener);
        // bb1 receives the same future object that h() returns, together with the listener wrapped
        // as TypedHolder kind 4, and executor ny.a is passed alongside.
        future.a(new bb1(0, future, callback), executor);
        return future;
    }
}
