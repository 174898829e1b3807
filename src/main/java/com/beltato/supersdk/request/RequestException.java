/*
 * Request failure whose message becomes a fixed parse-error text when the cause is a
 * JSONException; wrapping another RequestException copies its errorCode.
 */
package com.beltato.supersdk.request;

import org.json.JSONException;

public final class RequestException extends Exception {
	private int errorCode = 0;

	public RequestException(Exception cause) {
		super(cause instanceof JSONException ? "数据解析错误" : cause.getMessage());
		if ((cause instanceof RequestException))
			this.errorCode = ((RequestException) cause).errorCode;
	}

	public RequestException(String msg) {
		super(msg);
	}
}
