/*
 * Case-insensitive name ordering for sorting the parameters before signing.
 */
package com.beltato.supersdk.protocol;

import java.util.Comparator;

import org.apache.http.NameValuePair;

/** Orders the OAuth request's parameters by name, ignoring case, before they are signed. */
public final class OAuthParamComparator implements Comparator<NameValuePair> {
	public OAuthParamComparator(BaseRequest request) {
	}

	@Override
	public int compare(NameValuePair a, NameValuePair b) {
		// Names that differ only in case, such as "Key" and "key", compare as equal; "appId" sorts
		// before "Key" because a comes before k.
		return a.getName().compareToIgnoreCase(b.getName());
	}
}
