package app.zennoza.vpn.vpn.core.engine;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class TunDefaults {
    public static final TunDefaults INSTANCE = new TunDefaults();

    private TunDefaults() {
    }

    public static final int MTU = 1500;
    public static final String ADDRESS = "10.10.10.1";
    public static final int PREFIX_LENGTH = 32;
    /**
     * The list is built once and shared by every caller of getDNS_SERVERS.
     */
    private static final List<String> DNS_SERVERS = CollectionsKt.listOf(new String[]{"1.1.1.1", "8.8.8.8"});

    public final List<String> getDNS_SERVERS() {
        return DNS_SERVERS;
    }
}
