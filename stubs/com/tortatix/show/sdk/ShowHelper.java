// Stand-in for the maker's live-show SDK (its service is not reachable here). It answers at once
// from its input and its own state, by this rule:
// - doStart(gameId, account, nick) needs gameId and account (else ERROR_BAD_INPUT); it logs the
//   viewer in with a uuid made from gameId and account, answers that uuid and tells the info
//   listener 1002 with a LoginInfo.
// - doStartByRoomId(roomId) needs a started viewer (else ERROR_NOT_STARTED) and a room id; it
//   enters the room, which from then on is in the room list, answers the room id and tells 1005
//   with the room's Artist (uuid made from the room id, nick "anchor <room id>").
// - getRoomList needs gameId and account and answers the rooms entered so far (none at first).
// - sendChat (non-empty text) and sendGift (gift count a positive number) succeed only while
//   started, else fail with ERROR_NOT_STARTED / ERROR_BAD_INPUT; the Result is how many chats and
//   gifts were sent since doStart. isAudioPlaying is true while started and in a room; doStop ends both.
package com.tortatix.show.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tortatix.show.sdk.http.HttpCallBackListener;
import com.tortatix.show.sdk.model.Artist;
import com.tortatix.show.sdk.model.ArtistData;
import com.tortatix.show.sdk.model.LoginInfo;
import com.tortatix.show.sdk.model.Result;
import com.tortatix.show.sdk.model.RoomData;
import com.tortatix.show.sdk.model.Rooms;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ShowHelper {
    public static final int ERROR_BAD_INPUT = 1;
    public static final int ERROR_NOT_STARTED = 2;
    public static final int INFO_LOGIN = 1002;
    public static final int INFO_ARTIST = 1005;

    private static final String TAG = "ShowHelper";
    private static ShowHelper instance;

    private final Map<String, RoomData> rooms = new LinkedHashMap<String, RoomData>();
    private InfoListener infoListener;
    private boolean barrage;
    private boolean debug;
    private String uuid;
    private RoomData room;
    private int sent;

    public static synchronized ShowHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ShowHelper();
        }
        return instance;
    }

    public void loadBarrage(boolean load) {
        barrage = load;
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    public void setInfoListener(InfoListener listener) {
        infoListener = listener;
    }

    public void doStart(String gameId, String account, String nick, HttpCallBackListener<String> callback) {
        if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(account)) {
            callback.fail(ERROR_BAD_INPUT, new IllegalArgumentException("gameId and account are needed"));
            return;
        }
        uuid = uuidOf(gameId + "/" + account);
        sent = 0;
        log("doStart " + account + " (" + nick + ") as " + uuid + ", barrage " + barrage);
        callback.success(uuid);
        info(INFO_LOGIN, new LoginInfo(uuid));
    }

    public void doStartByRoomId(String roomId, HttpCallBackListener<String> callback) {
        if (uuid == null) {
            callback.fail(ERROR_NOT_STARTED, new IllegalStateException("not started"));
            return;
        }
        if (TextUtils.isEmpty(roomId)) {
            callback.fail(ERROR_BAD_INPUT, new IllegalArgumentException("room id is needed"));
            return;
        }
        room = rooms.get(roomId);
        if (room == null) {
            room = new RoomData(roomId, "0", "room " + roomId, new ArtistData(uuidOf("room/" + roomId), "anchor " + roomId, roomId));
            rooms.put(roomId, room);
        }
        log("entered room " + roomId);
        callback.success(roomId);
        info(INFO_ARTIST, new Artist(room.getArtist()));
    }

    public void getRoomList(String gameId, String account, String nick, HttpCallBackListener<Rooms> callback) {
        if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(account)) {
            callback.fail(ERROR_BAD_INPUT, new IllegalArgumentException("gameId and account are needed"));
            return;
        }
        callback.success(new Rooms(new ArrayList<RoomData>(rooms.values())));
    }

    public void doStop() {
        log("doStop");
        uuid = null;
        room = null;
    }

    public void sendChat(String message, HttpCallBackListener<Result> callback) {
        send(!TextUtils.isEmpty(message), "chat " + message, callback);
    }

    public void sendGift(String playerName, String giftName, String giftCount, String plat, String serviceName,
                         String playerMessage, String giftId, HttpCallBackListener<Result> callback) {
        boolean counted;
        try {
            counted = Integer.parseInt(giftCount) > 0;
        } catch (NumberFormatException e) {
            counted = false;
        }
        send(counted, "gift " + giftCount + " x " + giftName + " (" + giftId + ") from " + playerName, callback);
    }

    public boolean isAudioPlaying() {
        return uuid != null && room != null;
    }

    private void send(boolean valid, String what, HttpCallBackListener<Result> callback) {
        if (uuid == null) {
            callback.fail(ERROR_NOT_STARTED, new IllegalStateException("not started"));
        } else if (!valid) {
            callback.fail(ERROR_BAD_INPUT, new IllegalArgumentException("bad " + what));
        } else {
            log("sent " + what);
            callback.success(new Result(++sent));
        }
    }

    private void info(int code, Object info) {
        if (infoListener != null) {
            infoListener.onInfo(code, info);
        }
    }

    private void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }

    private static String uuidOf(String text) {
        return UUID.nameUUIDFromBytes(text.getBytes()).toString();
    }
}
