// Part of the stand-in for the live-show SDK (see ShowHelper).
package com.tortatix.show.sdk.http;

public interface HttpCallBackListener<T> {
    void success(T result);

    void fail(int code, Throwable error);
}
