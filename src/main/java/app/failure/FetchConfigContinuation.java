/*
 * Carries the suspended state of ApiClient.fetchConfig; invokeSuspend records the resumed value,
 * sets the top bit of state and calls fetchConfig again with itself and null.
 */
package app.failure;

import app.zennoza.vpn.data.api.ApiClient;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchConfigContinuation extends ContinuationImpl {
	public final ApiClient api;
	public Object result;
	public int state;

	public FetchConfigContinuation(ApiClient api, ContinuationImpl $completion) {
		super($completion);
		this.api = api;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		this.state |= Integer.MIN_VALUE;
		return api.fetchConfig(null, this);
	}
}
