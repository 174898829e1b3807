// Stand-in for the OneSDK core (the maker's sign-in and billing SDK, not served): one channel
// config entry as a channel's ConfigReader reads it.
package com.brimemex.onesdk.onesdkcore.param;

public class Param<T> {
    private final T value;

    public Param(String key, T value, boolean required) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
