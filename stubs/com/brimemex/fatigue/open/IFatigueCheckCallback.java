// Stand-in for the maker's fatigue SDK: the periodic (heartbeat) check result.
package com.brimemex.fatigue.open;

public interface IFatigueCheckCallback {
    void continueGame(FatigueManageBaseInfo info);

    void fobidGame(FatigueManageBaseInfo info);
}
