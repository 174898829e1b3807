/*
 * Receives the result code and message of a coin consume request.
 */
package com.talletra.common.tecent.utils;

public interface ConsumeCallback {
	
	public void onConsumeSuccess(int code, String msg);
	
	public void onConsumeFail(int code, String msg);
	
}
