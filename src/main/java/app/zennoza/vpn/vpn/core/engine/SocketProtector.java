/*
 * Single callback that takes a socket file descriptor and returns a boolean.
 */
package app.zennoza.vpn.vpn.core.engine;

public interface SocketProtector {
    boolean protect(int fd);
}
