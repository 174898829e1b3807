/*
 * Gives each bridge test a freshly launched UnityGameActivity and an empty Unity message log.
 * Messages sent during startup therefore never reach assertions. Subclasses call the bridge
 * through call, read what Unity got through received and payload, and wait with waitFor for
 * answers produced off the main thread.
 */
package com.wm.shh.zx;

import static org.junit.Assert.fail;

import com.tencent.tmgp.zhuxian.UnityGameActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** Launches the game as Android does and plays Unity's part. */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTestBase {
    protected UnityGameActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        // Idling before clearing lets work queued at launch send its messages first, so the clear
        // removes those too.
        ShadowLooper.idleMainLooper();
        UnityPlayer.clearMessages();
    }

    /** Unity's SDKService.jniCall; the queued call then runs on the UI thread. */
    protected static void call(String func, String param) {
        SDKService.jniCall(func, param);
        ShadowLooper.idleMainLooper();
    }

    /** What a message carries, after "object.method: ". */
    protected static String payload(String message) {
        // Example: "AndroidHelper.OnUnzipSucceed: ResData" gives ResData. With no ": " in the
        // message, indexOf gives -1 and everything after the first character is returned.
        return message.substring(message.indexOf(": ") + 2);
    }

    protected static List<String> received() {
        return UnityPlayer.messages();
    }

    /** Waits for work on other threads to send Unity a message starting with prefix. */
    protected static String waitFor(String prefix) throws InterruptedException {
        // Up to 100 rounds, each idling the main looper and then waiting up to 50 ms, so results
        // that worker threads post to the main thread get run. fail throws, so the return after it
        // is never reached.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            String m = UnityPlayer.waitForMessage(prefix, 50);
            if (m != null) {
                return m;
            }
        }
        fail("Unity got no " + prefix + " in " + received());
        return null;
    }
}
