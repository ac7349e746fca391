/*
 * Keeps the list, options, server, current target, items and loop counters of a suspended
 * Pinger.pingTarget call across resumptions; invokeSuspend stores the resumed value, sets the top
 * bit of state and re-enters pingTarget with itself and two nulls.
 */
package app.ping;

import app.xray.ServerConfig;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PingTargetContinuation extends ContinuationImpl {
    public final Pinger owner;
    public ArrayList list;
	public PingOptions opts;
    public ServerConfig server;
    public Object result;
	public PingTarget target;
	public int state;
	public int index;
	public int count;
    public List items;

    public PingTargetContinuation(Pinger owner, ContinuationImpl $completion) {
		super($completion);
		this.owner = owner;
	}
    @Override
    public final Object invokeSuspend(Object o) {
        result = o;
        state |= Integer.MIN_VALUE;
        return owner.pingTarget(null, null, this);
    }
}
