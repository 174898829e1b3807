// Part of the stand-in for the live-show SDK (see ShowHelper): 1002 carries a LoginInfo, 1005 an Artist.
package com.tortatix.show.sdk;

public interface InfoListener {
    void onInfo(int code, Object... info);
}
