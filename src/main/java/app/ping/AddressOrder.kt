package app.ping

import java.net.InetAddress

/** Orders IPv4 (4-byte) addresses before IPv6 (16-byte) ones. */
object AddressOrder : Comparator<InetAddress> {

    /**
     * Compares by byte length only. A stable sort therefore keeps DNS order within each family.
     */
    override fun compare(a: InetAddress, b: InetAddress): Int =
        a.address.size.compareTo(b.address.size)
}
