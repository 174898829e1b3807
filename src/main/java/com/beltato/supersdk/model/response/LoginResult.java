/*
 * Plain holder of nine string values, all null until set; no checking or conversion happens here.
 */
package com.beltato.supersdk.model.response;

/** Decoded data of the login check answer. */
public class LoginResult {
	private String openid;
	/**
	 * Named accesstoken here, while UserInfo calls its field token, so the two do not match by
	 * name.
	 */
	private String accesstoken;
	/**
	 * Spelled deepattach here but deepattatch in UserInfo.
	 */
	private String deepattach;
	private String username;
	private String userid;
	private String img;
	private String description;
	/**
	 * vurl and vdata are kept as separate strings; nothing here joins or checks them.
	 */
	private String vurl;
	private String vdata;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getAccesstoken() {
		return accesstoken;
	}

	public void setAccesstoken(String accesstoken) {
		this.accesstoken = accesstoken;
	}

	public String getDeepattach() {
		return deepattach;
	}

	public void setDeepattach(String deepattach) {
		this.deepattach = deepattach;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVurl() {
		return vurl;
	}

	public void setVurl(String vurl) {
		this.vurl = vurl;
	}

	public String getVdata() {
		return vdata;
	}

	public void setVdata(String vdata) {
		this.vdata = vdata;
	}
}
