/*
 * Parses the game's JSON, then posts a notification on one app-wide channel, with an increasing id
 * so that posts do not replace each other. Cancelling clears every notification the app is
 * showing.
 */
package com.tortatix.zhuxian.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local notifications asked for by the game: SendNotification posts one built from the JSON
 * {"title": ..., "text": ...}; CancelAllNotifications clears the ones posted.
 */
public class NotificationHelper {
    private static final String TAG = "NotificationHelper";
    private static final String CHANNEL_ID = "game";

    private static int nextId = 1;

    /**
     * Both keys are required: invalid JSON, or a missing title or text, is logged and nothing is
     * posted.
     */
    public static void SendNotification(Activity activity, String paramJson) {
        String title;
        String text;
        try {
            JSONObject json = new JSONObject(paramJson);
            title = json.getString("title");
            text = json.getString("text");
        } catch (JSONException e) {
            Log.e(TAG, "SendNotification bad param: " + paramJson, e);
            return;
        }
        Context context = activity.getApplicationContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From Android 8 a notification needs a channel. Creating one that already exists only
        // updates it, so repeating this on each post keeps a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is named after the app's label, which users see in system settings.
            CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // The small icon is the system info icon, and auto-cancel removes the notification when it
        // is tapped.
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        // nextId is static and starts at 1 in each process, so it counts 1, 2, 3 within one run.
        manager.notify(nextId++, builder.build());
    }

    public static void CancelAllNotifications(Activity activity) {
        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
