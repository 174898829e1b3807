// Stand-in for the maker's fatigue SDK: the verdict on a role login.
package com.brimemex.fatigue.open;

public interface IRoleCheckCallback {
    void continueGame();

    void fobidGame();
}
