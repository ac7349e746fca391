/*
 * Base for ad providers tied to one format and one unit id. Both are fixed at construction, and
 * getFormat and getUnitId return them unchanged. The provider name is always "admob". load passes
 * a w3_2, built from this provider, the listener and the activity, together with the caller's
 * continuation to ic.d0_2.E, and returns what that call returns. Subclasses supply show, isLoaded
 * and setListener.
 */
package app.ads;

import app.ui.w3_2;

import android.app.Activity;

import app.logging.Clock2;

/**
 * Base class for per-ad-unit AdMob providers.
 */
public abstract class AbstractAdProvider implements AdProvider {
    public boolean ready;
    public final String format;
    public final String unitId;

    public AbstractAdProvider(AdInitializer initializer, String format, String unitId) {
        this.format = format;
        this.unitId = unitId;
        ((Clock2) initializer.clock).getClass();
        System.currentTimeMillis();
    }

    @Override
    public final String getProviderName() {
        return "admob";
    }

    @Override
    public final String getUnitId() {
        return unitId;
    }

    @Override
    public Object load(Activity activity, AdListener listener, LoadAdContinuation continuation) {
        pc.f_2 dispatcher = ic.n0_2.a;
        return ic.d0_2.E(nc.n_2.a, new w3_2(this, listener, activity, null, 4), continuation);
    }

    public abstract void show(Activity activity);

    public abstract boolean isLoaded();

    public abstract void setListener(AdEventListener listener);

    @Override
    public final String getFormat() {
        return format;
    }
}
