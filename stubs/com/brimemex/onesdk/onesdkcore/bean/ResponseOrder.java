// Stand-in for the OneSDK core (the maker's sign-in and billing SDK, not served): an order
// server's reply, {"code": int, "msg": string}.
package com.brimemex.onesdk.onesdkcore.bean;

public class ResponseOrder {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
