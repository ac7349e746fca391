/*
 * Builds a new object on each h() call from the Context given by contextSource and the ClientInfo
 * given by infoSource, with the kind picked by mode. Mode 0 gives a ConfigBundle that also takes
 * the registry entries of the client singletons, mode 1 gives a vg0, and any other mode gives an
 * hh0 that also receives executor ny.a. Both sources are queried again on every call.
 */
package app.bridge;

import android.content.Context;

import com.google.android.gms.internal.ads.ao1;
import com.google.android.gms.internal.ads.gm;
import com.google.android.gms.internal.ads.hh0;
import com.google.android.gms.internal.ads.hu1;
import com.google.android.gms.internal.ads.km;
import com.google.android.gms.internal.ads.m20;
import com.google.android.gms.internal.ads.my;
import com.google.android.gms.internal.ads.ny;
import com.google.android.gms.internal.ads.r20;
import com.google.android.gms.internal.ads.vg0;

import java.util.ArrayList;

import support.ClientInfo;

/** Builds one of three objects, chosen by mode, from a context and client info. */
public final class ServiceFactory implements hu1 {
    public final int mode;
    public final m20 contextSource;
    public final r20 infoSource;

    public ServiceFactory(m20 v, r20 sv, int mode) {
        this.mode = mode;
        contextSource = v;
        infoSource = sv;
    }
    @Override
    public final Object h() {
        if (mode != 0) {
            // Every mode other than 0 and 1, negatives included, lands in this branch.
            if (mode != 1) {
                Context context = contextSource.a();
                ClientInfo info = infoSource.a();
                my executor = ny.a;
                ao1.c(executor);
                hh0 service = new hh0(context, info, executor);
                return service;
            }
            Context context = contextSource.a();
            ClientInfo info = infoSource.a();
            vg0 service = new vg0(context, info);
            return service;
        }
        Context context = contextSource.a();
        gm flag = km.a;
        // The entries come from the global client.ClientSingletons.instance at call time, so that
        // singleton must be set before h() runs in mode 0. If it is null, this line throws
        // NullPointerException. The context is fetched before the entries and the info after them.
        ArrayList entries = client.ClientSingletons.instance.registry.getEntries();
        ClientInfo info = infoSource.a();
        ConfigBundle bundle = new ConfigBundle(context, entries, info);
        return bundle;
    }
}
