// Part of the stand-in for the Laohu account platform (see LaohuPlatform): the signed-in account.
package com.laohu.sdk;

public class Account {
    private String phone;

    /** The bound phone number, null when none is bound. */
    public String getPhone() {
        return phone;
    }

    void setPhone(String phone) {
        this.phone = phone;
    }
}
