/*
 * Adapts SessionLedger's static file checks to java.io.FileFilter, so they can be passed anywhere
 * a FileFilter is accepted.
 */
package app.zennoza.vpn.vpn.service.session;

import java.io.File;
import java.io.FileFilter;

/** Chooses one of SessionLedger's file predicates by filter kind. */
public final class SessionFileFilter implements FileFilter {
    public final int filterKind;

    public SessionFileFilter(int filterKind) {
        this.filterKind = filterKind;
    }

    @Override
    public final boolean accept(final File file) {
        // Kind 0 selects the check for JSON files to trim; every other value, including negatives,
        // falls back to the session-file check.
        switch (filterKind) {
            case 0:
                return SessionLedger.isJsonFileForTrim(file);
            default:
                return SessionLedger.isSessionFile(file);
        }
    }
}
