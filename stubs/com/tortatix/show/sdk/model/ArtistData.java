// Part of the stand-in for the live-show SDK (see ShowHelper): a room's anchor.
package com.tortatix.show.sdk.model;

public class ArtistData {
    private final String uuid;
    private final String nick;
    private final String roomid;

    public ArtistData(String uuid, String nick, String roomid) {
        this.uuid = uuid;
        this.nick = nick;
        this.roomid = roomid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getNick() {
        return nick;
    }

    public String getRoomid() {
        return roomid;
    }
}
