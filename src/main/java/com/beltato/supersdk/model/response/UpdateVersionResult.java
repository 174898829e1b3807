/*
 * Three strings with getters and setters, each null until set.
 */
package com.beltato.supersdk.model.response;

/** Decoded data of the version answer: version, package address and its MD5. */
public class UpdateVersionResult {
	private String pver;
	private String purl;
	/**
	 * The digest is kept as text, so any comparison depends on both sides using the same case and
	 * format.
	 */
	private String pmd5;

	public String getPver() {
		return pver;
	}

	public void setPver(String pver) {
		this.pver = pver;
	}

	public String getPurl() {
		return purl;
	}

	public void setPurl(String purl) {
		this.purl = purl;
	}

	public String getPmd5() {
		return pmd5;
	}

	public void setPmd5(String pmd5) {
		this.pmd5 = pmd5;
	}
}
