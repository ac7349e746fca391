package xc;

import com.google.android.gms.internal.ads.re1;

public final class JsonDefaults extends re1 {
    public static final JsonDefaults DEFAULT;

    static {
        // One shared instance, with d set before DEFAULT is published.
        JsonDefaults jsonDefaults = new JsonDefaults();
        jsonDefaults.d = new kb.l();
        DEFAULT = jsonDefaults;
    }
}
