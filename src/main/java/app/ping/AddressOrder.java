/*
 * Comparator that ranks objects only by whether each is an Inet4Address.
 */
package app.ping;

import app.compare.Comparisons;

import java.net.Inet4Address;
import java.util.Comparator;

/** Orders IPv4 addresses before all others. */
public final class AddressOrder implements Comparator {

	@Override
	public final int compare(Object o1, Object o2) {
		// IPv4 maps to 0 and any other object, null included, to 1; two objects in the same group
		// give equal keys.
		int o1is4 = !(o1 instanceof Inet4Address) ? 1 : 0;
        int o2is4 = !(o2 instanceof Inet4Address) ? 1 : 0;
        int retval = Comparisons.compareInts(o1is4, o2is4);
        return retval;
	}
}
