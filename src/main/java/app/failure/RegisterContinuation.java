/*
 * Carries the suspended state of ApiClient.register; invokeSuspend stores the resumed value, sets
 * the top bit of state and calls register again with itself and null.
 */
package app.failure;

import app.zennoza.vpn.data.api.ApiClient;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RegisterContinuation extends ContinuationImpl {
	public final ApiClient api;
	public ApiClient call;
	public Object result;
	public int state;

	public RegisterContinuation(ApiClient api, ContinuationImpl $completion) {
		super($completion);
		this.api = api;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		this.state |= Integer.MIN_VALUE;
		return api.register(null, this);
	}
}
