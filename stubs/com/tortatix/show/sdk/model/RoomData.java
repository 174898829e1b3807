// Part of the stand-in for the live-show SDK (see ShowHelper).
package com.tortatix.show.sdk.model;

public class RoomData {
    private final String roomid;
    private final String subroomid;
    private final String roomname;
    private final ArtistData artist;

    public RoomData(String roomid, String subroomid, String roomname, ArtistData artist) {
        this.roomid = roomid;
        this.subroomid = subroomid;
        this.roomname = roomname;
        this.artist = artist;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getSubroomid() {
        return subroomid;
    }

    public String getRoomname() {
        return roomname;
    }

    public String getUuid() {
        return artist.getUuid();
    }

    public String getNick() {
        return artist.getNick();
    }

    public ArtistData getArtist() {
        return artist;
    }
}
