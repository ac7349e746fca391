package app.ads;

/**
 * Metadata describing an ad format.
 */
public interface AdInfo {

    public abstract long getAtMs();

    public abstract String getFormat();

    public abstract String getName();

    public abstract String getUnitId();
}
