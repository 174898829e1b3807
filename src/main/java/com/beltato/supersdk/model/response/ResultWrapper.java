/*
 * Mutable holder for the five values of a server answer; the setters store exactly what they are
 * given.
 */
package com.beltato.supersdk.model.response;

/** Every server answer: code (1 = ok), message, key index r, signature and data (often DES-encoded). */
public class ResultWrapper {
	/**
	 * code is an Integer and may be null, so compare it only after a null check, as DataParser
	 * does, because unboxing null throws.
	 */
	private Integer code;
	private String msg;
	private int r;
	private String sign;
	private Object data;

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getR() {
		return r;
	}

	public void setR(int r) {
		this.r = r;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
