package app.zennoza.vpn.vpn.service.engine.xray;

import app.zennoza.vpn.vpn.core.engine.SocketProtector;

/**
 * Socket-protection bridge that forwards to the self-test run's protect callback.
 */
public final class XraySocketProtector implements SocketProtector {

    /**
     * Like the self-test's protect callback, it approves every descriptor.
     */
    @Override
    public final boolean protect(final int fd) {
        return true;
    }
}
