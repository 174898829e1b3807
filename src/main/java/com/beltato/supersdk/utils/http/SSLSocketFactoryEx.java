/*
 * Creates an Apache HttpClient whose routes go through the default ProxySelector.
 */
package com.beltato.supersdk.utils.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;

import java.net.ProxySelector;

/**
 * Builds the HTTP client NetClient sends with. It honours the JVM's proxy settings
 * (http.proxyHost / http.proxyPort); https keeps the standard certificate and host checks.
 */
public class SSLSocketFactoryEx {

	@SuppressWarnings("deprecation")
	public static HttpClient getNewHttpClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		// The route planner asks ProxySelector.getDefault() for each request and reuses the
		// connection manager's scheme registry for http and https.
		client.setRoutePlanner(new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(),
				ProxySelector.getDefault()));
		// Each call builds a new client with its own connection manager.
		return client;
	}
}
