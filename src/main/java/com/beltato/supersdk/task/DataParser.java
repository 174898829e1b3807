/*
 * Reduces both RequestCallBack outcomes to a single onParseData call that subclasses implement.
 */
package com.beltato.supersdk.task;

import com.beltato.supersdk.callback.RequestCallBack;
import com.beltato.supersdk.model.response.ResultWrapper;

/**
 * Hands the data of a successful answer (code 1) to onParseData as text; any other answer or a
 * failure hands on null.
 */
public abstract class DataParser implements RequestCallBack {

	public abstract void onParseData(String dataString);

	@Override
	public void onSuccess(Object result) {
		ResultWrapper wrapper = (ResultWrapper) result;
		// result must be a ResultWrapper or the cast throws. For example, code 1 with data "abc"
		// passes "abc", while code 0 or null data passes null.
		if (wrapper != null && wrapper.getCode() != null && wrapper.getCode() == 1 && wrapper.getData() != null) {
			onParseData(String.valueOf(wrapper.getData()));
		} else {
			onParseData(null);
		}
	}

	@Override
	public void onfailure(Object error) {
		// The error object is dropped, so a subclass cannot tell a failed request from an answer
		// whose code is not 1.
		onParseData(null);
	}
}
