/*
 * Volley request whose body is serialized once in the constructor and whose reply is parsed with
 * Gson into one class. Build it with Builder: create copies the builder's fields into the request,
 * after which the body string is fixed. Volley then calls getBodyContentType and getBody when
 * sending, parseNetworkResponse on its worker thread, and deliverResponse with the parsed object.
 */
package com.talletra.common.tecent.utils;

import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

/**
 * Sends the request object as JSON (only @Expose fields), Base64-encoded when encrypt is set, and
 * parses the JSON reply into the type token.
 */
public class NetRequest<T> extends Request<T> {
	private static final String CHARSET = "UTF-8";
	public static final String JSON_TYPE = "application/json; charset=utf-8";
	public static final String ENCODED_TYPE = "text/plain; charset=utf-8";

	private final Response.Listener<T> mSuccessListener;
	private final Class<T> mTypeToken;
	private final String mBody;
	private final boolean mEncrypt;

	private NetRequest(Builder<T> builder) {
		super(builder.method, builder.url, builder.errorListener);
		mSuccessListener = builder.successListener;
		mTypeToken = builder.typeToken;
		mEncrypt = builder.encrypt;
		// The body string is produced here, once, so later changes to the builder's object are not
		// sent.
		mBody = JsonHelper.toJson(builder.body, builder.bodyType);
		// A spend must not be sent twice, so there is no retry.
		setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
		// Responses are not cached, so each send reaches the server.
		setShouldCache(false);
	}

	/** The one place that encodes a body; a server reads it back with decode. */
	static String encode(String json) {
		try {
			// NO_WRAP keeps the output on one line, so "{}" becomes "e30=". UTF-8 is always
			// available, so the checked exception is rethrown unchecked.
			return Base64.encodeToString(json.getBytes(CHARSET), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	static String decode(String body) throws UnsupportedEncodingException {
		return new String(Base64.decode(body, Base64.NO_WRAP), CHARSET);
	}

	@Override
	public String getBodyContentType() {
		// The content type tells the server how to read the body: plain text for the Base64 form,
		// JSON otherwise.
		return mEncrypt ? ENCODED_TYPE : JSON_TYPE;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		try {
			// Base64 text is ASCII, so writing it as UTF-8 gives the same bytes.
			return (mEncrypt ? encode(mBody) : mBody).getBytes(CHARSET);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the reply's Content-Type header, or UTF-8 when none is given.
			// Malformed JSON becomes a ParseError, which Volley hands to the error listener.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, CHARSET));
			return Response.success(new Gson().fromJson(json, mTypeToken), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException | JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		// Runs on Volley's delivery thread, which is the main thread by default. successListener
		// must have been set, or this call fails.
		mSuccessListener.onResponse(response);
	}

	public static class Builder<T> {
		/**
		 * Unset fields keep their defaults: method 0 is Volley's GET, and encrypt false sends
		 * plain JSON.
		 */
		private int method;
		private String url;
		private boolean encrypt;
		private Object body;
		private Class<?> bodyType;
		private Response.Listener<T> successListener;
		private Response.ErrorListener errorListener;
		private Class<T> typeToken;

		public Builder<T> setMethod(int method) {
			this.method = method;
			return this;
		}

		public Builder<T> setUrl(String url) {
			this.url = url;
			return this;
		}

		public Builder<T> setEncrypt(boolean encrypt) {
			this.encrypt = encrypt;
			return this;
		}

		public Builder<T> setReqeustBody(Object body) {
			this.body = body;
			return this;
		}

		public Builder<T> setReqeustBodyType(Class<?> bodyType) {
			this.bodyType = bodyType;
			return this;
		}

		/** Fixes the reply type, so a chain begun with new Builder<>() takes the listener's type. */
		@SuppressWarnings("unchecked")
		public <R> Builder<R> setSuccessListener(Response.Listener<R> listener) {
			// The same builder is returned under the new type, so fields set earlier are kept.
			// Call this before setTypeToken: on a Builder<Object> made by new Builder<>(), a
			// Class<Foo> token does not compile.
			Builder<R> builder = (Builder<R>) (Builder<?>) this;
			builder.successListener = listener;
			return builder;
		}

		public Builder<T> setErrorListener(Response.ErrorListener errorListener) {
			this.errorListener = errorListener;
			return this;
		}

		public Builder<T> setTypeToken(Class<T> typeToken) {
			this.typeToken = typeToken;
			return this;
		}

		public NetRequest<T> create() {
			// Each call makes a new request that serializes the body again.
			return new NetRequest<>(this);
		}
	}
}
