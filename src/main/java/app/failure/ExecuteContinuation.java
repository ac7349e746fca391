/*
 * Carries the suspended state of ApiClient.execute; on resumption it records the incoming value,
 * sets the top bit of state and re-enters execute with itself in place of the other arguments.
 */
package app.failure;

import app.zennoza.vpn.data.api.ApiClient;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ExecuteContinuation extends ContinuationImpl {
	public final ApiClient api;
	public Object result;
	public int state;

	public ExecuteContinuation(ApiClient api, ContinuationImpl $completion) {
		super($completion);
		this.api = api;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		this.state |= Integer.MIN_VALUE;
		Object retval = api.execute(null, this);
		// A finished value is wrapped in kotlin.Result, while COROUTINE_SUSPENDED passes through
		// unwrapped so the caller sees that the call suspended again.
		return (retval == CoroutineSingletons.COROUTINE_SUSPENDED)
				? retval
				: new Result(retval);
	}
}
