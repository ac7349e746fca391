/*
 * Groups an address, a proxy and a resolved socket address into a value compared field by field,
 * so equal routes hash alike.
 */
package net.soltezo

import okhttp3.Address
import java.net.InetSocketAddress
import java.net.Proxy

class Route(
	val address: Address,
	val proxy: Proxy,
	val socketAddress: InetSocketAddress,
) {
	override fun equals(other: Any?): Boolean {
		return if (other is Route) {
			other.address == address && other.proxy == proxy && other.socketAddress == socketAddress
		} else {
			false
		}
	}

	override fun hashCode(): Int {
		var result = 17
		result = 31 * result + address.hashCode()
		result = 31 * result + proxy.hashCode()
		result = 31 * result + socketAddress.hashCode()
		return result
	}

	override fun toString(): String {
		// Prints only the socket address, so two unequal routes can show the same text.
		return "Route{$socketAddress}"
	}
}
