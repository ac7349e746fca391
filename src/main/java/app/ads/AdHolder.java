package app.ads;

public final class AdHolder {

    public static final AdHolderCompanion Companion;
    /**
     * Mutable and initially null until it is assigned.
     */
    public AdInfo adProvider;

    static {
        Companion = new AdHolderCompanion();
    }
}
