// Part of the stand-in for the live-show SDK (see ShowHelper).
package com.tortatix.show.sdk.model;

import java.util.List;

public class Rooms {
    private final List<RoomData> rooms;

    public Rooms(List<RoomData> rooms) {
        this.rooms = rooms;
    }

    public List<RoomData> getRooms() {
        return rooms;
    }
}
