// Stand-in for the maker's fatigue SDK: the state of a user before role login.
package com.brimemex.fatigue.open;

public interface IPreLoginCallback {
    void getFatigueManageBaseInfo(FatigueManageBaseInfo info);
}
