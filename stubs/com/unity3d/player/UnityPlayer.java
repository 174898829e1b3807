// Stand-in for the Unity engine's player (not served anywhere). Unity receives what the Java side
// sends with UnitySendMessage; here each message is printed and kept, in order, for whoever
// drives the app (the start command, the tests).
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    private static final List<String> MESSAGES = new ArrayList<>();

    /** Kept as "object.method: message". */
    public static void UnitySendMessage(String object, String method, String message) {
        // Unlike Unity, where UnitySendMessage hands the message to the named GameObject's method
        // inside the engine, this stub only prints it and keeps it in a list.
        String line = object + "." + method + ": " + message;
        System.out.println("UnitySendMessage " + line);
        synchronized (MESSAGES) {
            MESSAGES.add(line);
            MESSAGES.notifyAll();
        }
    }

    /** The messages received so far, oldest first. */
    public static List<String> messages() {
        synchronized (MESSAGES) {
            return new ArrayList<>(MESSAGES);
        }
    }

    public static void clearMessages() {
        synchronized (MESSAGES) {
            MESSAGES.clear();
        }
    }

    /** Waits up to timeoutMs for a message that starts with prefix; returns it, or null. */
    public static String waitForMessage(String prefix, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (MESSAGES) {
            while (true) {
                for (String m : MESSAGES) {
                    if (m.startsWith(prefix)) {
                        return m;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                MESSAGES.wait(left);
            }
        }
    }
}
