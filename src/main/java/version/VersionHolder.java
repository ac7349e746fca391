/*
 * Singleton whose getVersionCode calls j_2.C() on each call, with no caching.
 */
package version;

import c2.j_2;

public final class VersionHolder {

    public static final VersionHolder INSTANCE = new VersionHolder();

    public final int getVersionCode() {
        return j_2.C();
    }
}
