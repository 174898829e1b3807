// Stand-in for the maker's activity web SDK (see ActivitySDK): the answer to a JS action.
package com.tortatix.activity.callback;

public interface ResultCallBack {
    /** Hands the answer back to the page that sent the action. */
    void onResult(String result);
}
