package retry;

import java.util.List;

/**
 * Backoff delays, in milliseconds, between retries after failures.
 */
public final class BackoffDelays {

    public static final BackoffDelays INSTANCE;
    public static final List<Long> delays;

    static {
        INSTANCE = new BackoffDelays();
        // A fixed sequence of 5, 15, 30 and 60 seconds, in that order.
        delays = kotlin.collections.CollectionsKt.listOf(new Long[]{5000L, 15000L, 30000L, 60000L});
    }

}
