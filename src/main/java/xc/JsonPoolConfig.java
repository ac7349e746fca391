package xc;

public abstract class JsonPoolConfig {
    public static final int POOL_SIZE;

    static {
        Object parsed;
        try {
            // Read once at class load; later changes to the property have no effect, and unset
            // gives 2097152.
            String property = System.getProperty("kotlinx.serialization.json.pool.size");
            if (property != null) {
                parsed = fc.s_2.Q(property);
            } else {
                parsed = null;
            }
        } catch (Throwable th) {
            // Failures reading the property are caught here instead of failing class
            // initialization.
            parsed = hd.l.j0(th);
        }
        // Falls back to the default when the property is missing, invalid or failed to read.
        Integer poolSize = (Integer) (!(parsed instanceof jb.m_2) ? parsed : null);
        POOL_SIZE = poolSize != null ? poolSize.intValue() : 2097152;
    }
}
