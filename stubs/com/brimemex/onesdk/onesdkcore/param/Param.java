// Stand-in for the OneSDK core (the maker's sign-in and billing SDK, not served): one channel
// config entry as a channel's ConfigReader reads it.
package com.brimemex.onesdk.onesdkcore.param;

public class Param<T> {
    private final String key;
    private final T value;
    private final boolean required;

    public Param(String key, T value, boolean required) {
        this.key = key;
        this.value = value;
        this.required = required;
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }

    @Override
    public String toString() {
        return key + "=" + value + (required ? "" : " (optional)");
    }
}
