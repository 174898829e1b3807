// Part of the stand-in for the live-show SDK (see ShowHelper).
package com.tortatix.show.sdk.model;

public class Result {
    private final int result;

    public Result(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
