/*
 * Two-way result listener; unlike KPRequestCallBack, it has no cancel case.
 */
package com.beltato.supersdk.callback;

/** Result of ResultRequestTask: the parsed ResultWrapper, or the RequestException. */
public interface RequestCallBack {
	void onSuccess(Object result);

	void onfailure(Object error);
}
