package com.beltato.supersdk.request;

import org.json.JSONException;

public final class RequestException extends Exception {
	private int errorCode = 0;

	public RequestException(Exception paramException) {
		super(paramException instanceof JSONException ? "数据解析错误" : paramException.getMessage());
		if ((paramException instanceof RequestException))
			this.errorCode = ((RequestException) paramException).errorCode;
	}

	public RequestException(String msg) {
		super(msg);
	}
}
