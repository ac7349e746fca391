package xc;

import com.google.android.gms.internal.ads.re1;

public final class CharArrayPool extends re1 {
    /**
     * Class initialisation orders the assignment of d before any read of DEFAULT.
     */
    public static final CharArrayPool DEFAULT;

    static {
        // One shared instance, with d set before DEFAULT is published.
        CharArrayPool charArrayPool = new CharArrayPool();
        charArrayPool.d = new kb.l();
        DEFAULT = charArrayPool;
    }
}
