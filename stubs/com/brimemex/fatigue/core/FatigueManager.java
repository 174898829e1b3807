// Stand-in for the maker's anti-addiction (fatigue) service and its SDK core; no server, state in memory.
// Rule:
// - A user's real-name record is an age, set by certify(userId, age): the real SDK's real-name form
//   (a test or a run calls it). A user without a record is forbidden, with no break notice: told to stop.
// - Age 18 or more: continue. Under 18: MINOR_LIMIT_MINUTES of play in this process; while time is
//   left, continue with a notice of the minutes left; then forbidden with a rest notice.
// - Play time counts from role login (afterRoleLogin / setGameUserInfo) or onStart to role logout or
//   onStop. While it counts, a check runs every HEARTBEAT_SECONDS (sooner when a minor's time runs out)
//   and goes to the init callback; a forbidding check ends the play.
package com.brimemex.fatigue.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.brimemex.fatigue.open.FatigueManageBaseInfo;
import com.brimemex.fatigue.open.IFatigueCheckCallback;
import com.brimemex.fatigue.redeem.RoleInfoManager;

import java.util.HashMap;
import java.util.Map;

public class FatigueManager {
    public static final int HEARTBEAT_SECONDS = 300;
    public static final int MINOR_LIMIT_MINUTES = 60;
    public static final int STATUS_CONTINUE = 0;
    public static final int STATUS_FORBID = 1;
    private static final FatigueManager instance = new FatigueManager();
    private final Map<String, Integer> ages = new HashMap<>();
    private final Map<String, Long> playedMs = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int appId;
    private String userId;
    private boolean playing;
    private long since = -1;
    private IFatigueCheckCallback checkCallback;
    private FatigueManageBaseInfo lastInfo;

    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            pause();
            lastInfo = check(userId);
            boolean allowed = lastInfo.getStatus() == STATUS_CONTINUE;
            if (allowed) {
                resume();
            } else {
                playing = false;
            }
            if (checkCallback != null) {
                if (allowed) {
                    checkCallback.continueGame(lastInfo);
                } else {
                    checkCallback.fobidGame(lastInfo);
                }
            }
        }
    };

    public static FatigueManager getInstance() {
        return instance;
    }

    public void certify(String userId, int age) {
        ages.put(userId, age);
    }

    public void init(Context context, int appId, String appKey, int channelId) {
        this.appId = appId;
    }

    public void setCheckCallback(IFatigueCheckCallback callback) {
        this.checkCallback = callback;
    }

    public void setGameUserInfo(String uid, int serverId, String roleId, String token) {
        login(uid, serverId, roleId);
    }

    public FatigueManageBaseInfo login(String uid, int serverId, String roleId) {
        logout();
        userId = uid;
        RoleInfoManager.getInstance().addRole(uid, serverId, roleId);
        lastInfo = check(uid);
        playing = lastInfo.getStatus() == STATUS_CONTINUE;
        resume();
        return lastInfo;
    }

    public void logout() {
        pause();
        playing = false;
    }

    public void onStart() {
        resume();
    }

    public void onStop() {
        pause();
    }

    public FatigueManageBaseInfo check(String uid) {
        Integer age = ages.get(uid);
        if (age == null) {
            return new FatigueManageBaseInfo(appId, uid, -1, STATUS_FORBID, 1, "Real-name verification required", null, HEARTBEAT_SECONDS);
        }
        if (age >= 18) {
            return new FatigueManageBaseInfo(appId, uid, age, STATUS_CONTINUE, 0, null, null, HEARTBEAT_SECONDS);
        }
        long leftMs = leftMs(uid);
        if (leftMs > 0) {
            return new FatigueManageBaseInfo(appId, uid, age, STATUS_CONTINUE, 0, null,
                    "Under 18: " + (leftMs + 59999) / 60000 + " minutes of play left", HEARTBEAT_SECONDS);
        }
        return new FatigueManageBaseInfo(appId, uid, age, STATUS_FORBID, 2, "Under-18 play time used up",
                "Time to rest: under-18 play time is used up", HEARTBEAT_SECONDS);
    }

    public FatigueManageBaseInfo getLastInfo() {
        return lastInfo;
    }

    public String getUserId() {
        return userId;
    }

    private long leftMs(String uid) {
        Long played = playedMs.get(uid);
        return MINOR_LIMIT_MINUTES * 60000L - (played == null ? 0 : played);
    }

    private void resume() {
        if (!playing || since >= 0) {
            return;
        }
        since = SystemClock.elapsedRealtime();
        long delay = HEARTBEAT_SECONDS * 1000L;
        Integer age = ages.get(userId);
        if (age != null && age < 18) {
            delay = Math.min(delay, leftMs(userId));
        }
        handler.postDelayed(heartbeat, delay);
    }

    private void pause() {
        handler.removeCallbacks(heartbeat);
        if (since >= 0) {
            Long played = playedMs.get(userId);
            playedMs.put(userId, (played == null ? 0 : played) + SystemClock.elapsedRealtime() - since);
            since = -1;
        }
    }
}
