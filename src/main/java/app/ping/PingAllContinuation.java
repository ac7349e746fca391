/*
 * Keeps the resolver and the address lists of a suspended Pinger.pingAll call; invokeSuspend
 * stores the resumed value, sets the top bit of state and re-enters pingAll.
 */
package app.ping;

import java.util.ArrayList;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PingAllContinuation extends ContinuationImpl {
    public final Pinger owner;
	public DnsResolver collector;
	public ArrayList addresses;
	public ArrayList sorted;
	public Object result;
	public int state;

    public PingAllContinuation(Pinger owner, ContinuationImpl $completion) {
		super($completion);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object o) {
		result = o;
		state |= Integer.MIN_VALUE;
		return owner.pingAll(null, null, this);
	}
}
