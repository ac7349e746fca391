package app.ads;

public final class ContextHolder {

    /**
     * Despite its name, this field holds the AdInitializer.
     */
    public final AdInitializer context;

    public ContextHolder(AdInitializer adInitializer) {
        super();
        this.context = adInitializer;
    }
}
