/*
 * Case-sensitive name ordering for sorting parameters before signing.
 */
package com.beltato.supersdk.protocol;

import java.util.Comparator;

import org.apache.http.NameValuePair;

/** Orders request parameters by name before their values are signed. */
public final class ParamComparator implements Comparator<NameValuePair> {
	public ParamComparator(BaseRequest request) {
	}

	@Override
	public int compare(NameValuePair a, NameValuePair b) {
		// compareTo orders by character code, so uppercase comes first: "Key" sorts before
		// "appId", the reverse of OAuthParamComparator.
		return a.getName().compareTo(b.getName());
	}
}
