package app.ads;

/**
 * The field is final, so the initializer cannot be swapped after construction.
 */
public final class AdInitializerHolder {

    /**
     * The AdInitializer this holder keeps.
     */
    public final AdInitializer initializer;

    public AdInitializerHolder(AdInitializer adInitializer) {
        super();
        this.initializer = adInitializer;
    }
}
