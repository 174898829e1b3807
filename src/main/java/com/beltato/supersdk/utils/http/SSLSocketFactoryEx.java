package com.beltato.supersdk.utils.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Builds the HTTP client NetClient sends with. https keeps the standard certificate and host
 * checks.
 */
public class SSLSocketFactoryEx {

	@SuppressWarnings("deprecation")
	public static HttpClient getNewHttpClient() {
		return new DefaultHttpClient();
	}
}
