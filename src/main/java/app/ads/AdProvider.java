package app.ads;

import android.app.Activity;

/**
 * Abstraction over a single (provider, format) ad pair — one ad-unit id.
 */
public interface AdProvider {

    public abstract String getProviderName();

    public abstract String getUnitId();

    /**
     * May suspend; the result can be the suspension marker rather than a loaded ad.
     */
    public abstract Object load(Activity activity, AdListener adListener, LoadAdContinuation continuation);

    public abstract String getFormat();
}
