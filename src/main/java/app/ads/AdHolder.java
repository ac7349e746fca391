/*
 * Holds one mutable preloaded-ad slot, which starts null, and a shared companion.
 */
package app.ads;

public final class AdHolder {

    public static final AdHolderCompanion Companion;
    public PreloadedAd preloaded;

    static {
        Companion = new AdHolderCompanion();
    }
}
