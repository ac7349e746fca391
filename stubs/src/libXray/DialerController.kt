package libXray

/**
 * STAND-IN for the libXray gomobile binding's DialerController (see LibXray.kt): the app's hook
 * that protects the core's outgoing sockets from the VPN.
 */
interface DialerController {
    fun protectFd(fd: Long): Boolean
}
