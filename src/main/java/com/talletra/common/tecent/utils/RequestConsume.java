/*
 * Request body for a coin consume call; only the @Expose fields below are serialized, under their
 * Java field names.
 */
package com.talletra.common.tecent.utils;

import com.google.gson.annotations.Expose;
import com.brimemex.onesdk.onesdkcore.bean.RequestCommon;

import java.util.HashMap;

public class RequestConsume extends RequestCommon {
	@Expose
	private String uid;
	@Expose
	private String orderId;
	@Expose
	private int amount;
	@Expose
	private String version;
	@Expose
	private String extraGame = "";

	@Expose
	private HashMap<String, String> extraJson = new HashMap<String, String>();

	public RequestConsume() {
		super();
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * Sets the field serialized as version.
	 */
	public void setPaySchemeVersion(String version) {
		this.version = version;
	}

    /**
     * Stores the given map itself, so later changes by the caller show up in the request.
     */
    public void setExtraJson(HashMap<String, String> extraJson) {
        this.extraJson = extraJson;
    }

}
