package app.ads;

import android.content.Context;

/**
 * Contract for ad SDK plugins.
 */
public interface SdkPlugin {

    /**
     * Called once per plugin by SDK initialization; exceptions are caught and logged there.
     */
    public void init(Context context);

    public abstract Object load(Context context, String format, String unitId, pb.i_2 continuation);
}
