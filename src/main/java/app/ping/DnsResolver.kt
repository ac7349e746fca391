/*
 * Resolves a host to all its addresses; an unknown host throws UnknownHostException.
 */
package app.ping

import java.net.InetAddress

class DnsResolver {

    fun resolve(host: String): List<InetAddress> = InetAddress.getAllByName(host).toList()
}
