/*
 * Holds one static, fixed two-element delay list: 1000, then 2000.
 */
package retry;

import java.util.List;

public abstract class RetryDelays {

    public static final List<Long> delays;

    static {
        delays = kotlin.collections.CollectionsKt.listOf(new Long[]{1000L, 2000L});
    }
}
