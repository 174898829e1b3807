// Part of the stand-in for the live-show SDK (see ShowHelper).
package com.tortatix.show.sdk.model;

public class LoginInfo {
    private final String uuid;

    public LoginInfo(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
