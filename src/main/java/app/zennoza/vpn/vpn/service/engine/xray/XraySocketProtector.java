package app.zennoza.vpn.vpn.service.engine.xray;

import app.zennoza.vpn.vpn.core.engine.SocketProtector;

/**
 * Socket-protection bridge that forwards to the self-test run's protect callback.
 */
public final class XraySocketProtector implements SocketProtector {

    /**
     * Returns whatever the self-test's protect callback reports for this descriptor.
     */
    @Override
    public final boolean protect(final int fd) {
        return XraySelfTest$run$2.protectSocket(fd);
    }
}
