/*
 * Creates one Services instance and one PlatformStrategy in a static initializer, so the SDK check
 * runs when the class first loads.
 */
package app.platform;

public final class Services {

    public static final Services self;
    public static final PlatformStrategy platform;

    static {
        self = new Services();
        platform = new PlatformStrategy();
    }
}
