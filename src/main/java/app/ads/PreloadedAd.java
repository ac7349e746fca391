package app.ads;

/**
 * A preloaded ad entry (ready or missed): its network, format and unit id, and when it was loaded.
 */
public interface PreloadedAd {

    /**
     * The time the entry was loaded, in milliseconds.
     */
    public abstract long getAtMs();

    public abstract String getFormat();

    public abstract String getName();

    public abstract String getUnitId();
}
