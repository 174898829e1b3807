// Stand-in for the maker's cdkey SDK: whether the user still needs an activation code.
package com.brimemex.fatigue.cdkey.open;

public interface IQueryActCodeCallback {
    void onQuerySuccess(boolean needActCode, String actCodePrompt);

    void onQueryFail(String message);
}
