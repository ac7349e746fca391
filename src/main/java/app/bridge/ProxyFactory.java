/*
 * Wraps whatever source.h() yields in a new object on each call, picked by mode. Mode 0 pairs a
 * ConnectLambda with executor ny.a in a da0, and any other mode wraps a jf0 in a ServiceAdapter.
 */
package app.bridge;

import com.google.android.gms.internal.ads.ao1;
import com.google.android.gms.internal.ads.da0;
import com.google.android.gms.internal.ads.gu1;
import com.google.android.gms.internal.ads.hu1;
import com.google.android.gms.internal.ads.jf0;
import com.google.android.gms.internal.ads.my;
import com.google.android.gms.internal.ads.ny;

/** Builds a da0 or a ServiceAdapter, by mode, from the value of a provider. */
public final class ProxyFactory implements hu1 {
    public final int mode;
    public final gu1 source;

    public ProxyFactory(gu1 p, int mode) {
        this.mode = mode;
        source = p;
    }
    @Override
    public final Object h() {
        if (mode != 0) {
            // The cast requires source to yield a jf0 in this mode; any other type throws
            // ClassCastException.
            jf0 provided = (jf0) source.h();
            ServiceAdapter adapter = new ServiceAdapter(provided);
            return adapter;
        }
        // In mode 0 the same source must yield a ConnectLambda instead, so one ProxyFactory cannot
        // serve both modes from a single provider.
        ConnectLambda connect = (ConnectLambda) source.h();
        my executor = ny.a;
        ao1.c(executor);
        da0 result = new da0(connect, executor);
        return result;
    }
}
