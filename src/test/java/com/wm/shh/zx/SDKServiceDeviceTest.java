/*
 * Exercises the device jobs of SDKService.jniCall on the launched game. These are image picking
 * and photo capture through activity results, notifications, Wi-Fi, settings, clipboard, the quit
 * and wait dialogs, voice recording and playback, and crash-report data. They also include
 * resource unzipping, screen recording and the YSDK pages. Answers produced on other threads are
 * awaited with waitFor. Dialogs are found through ShadowDialog and started activities through the
 * activity shadow. The media tests read SDKService.instance's private recorder and player fields
 * by reflection to check their states.
 */
package com.wm.shh.zx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.provider.Settings;

import com.dkp.ysdk.YSDKSDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.Arrays;

/** Unity's SDKService.jniCall for the device jobs, on the launched game. */
public class SDKServiceDeviceTest extends BridgeTestBase {

    /**
     * Writes a blank ARGB PNG of the given size to the cache directory, so scaling can be checked
     * from the decoded size alone.
     */
    private File png(String name, int w, int h) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Picks the file in the gallery that pickImage opened; returns the image Unity was told of. */
    private Bitmap pick(String param, File picked) throws Exception {
        // Clearing first makes the OnCallResult awaited in answer belong to this pick.
        UnityPlayer.clearMessages();
        call("pickImage", param);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // pickImage asks for content with request code 100, and answer returns a file URI as the
        // chosen image.
        assertEquals(100, asked.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        return answer(asked, new Intent().setData(Uri.fromFile(picked)));
    }

    /** Answers the request RESULT_OK, as the gallery or camera does; returns the image Unity was told of. */
    private Bitmap answer(ShadowActivity.IntentForResult asked, Intent data) throws Exception {
        // receiveResult delivers the result for the started intent. The game then sends
        // OnCallResult with func pickImage and, under json, the path of the image it wrote, which
        // is decoded here.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, data);
        JSONObject answer = new JSONObject(payload(waitFor("AndroidHelper.OnCallResult")));
        assertEquals("pickImage", answer.getString("func"));
        return BitmapFactory.decodeFile(answer.getString("json"));
    }

    @Test
    public void pickImageScalesToTheAskedSizeUnlessNoclip() throws Exception {
        File photo = png("photo.png", 40, 20);
        // The param is width/height, so 64/32 stretches the 40×20 photo to 64×32, while noclip
        // keeps the picked image's own size.
        Bitmap scaled = pick("64/32", photo);
        assertEquals(64, scaled.getWidth());
        assertEquals(32, scaled.getHeight());
        Bitmap kept = pick("noclip", photo);
        assertEquals(40, kept.getWidth());
        assertEquals(20, kept.getHeight());
    }

    @Test
    public void capturedPhotoReachesUnityAtTheSizePickImageAskedFor() throws Exception {
        // The earlier pick stores the size 64/32, so the 30×10 captured photo also comes back at
        // 64×32.
        pick("64/32", png("photo.png", 40, 20));
        UnityPlayer.clearMessages();
        // startCapture asks with request code 200 and passes a file URI in EXTRA_OUTPUT. The test
        // fills that file with a JPEG as a camera would and answers with null data.
        SDKService.instance.startCapture("");
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(200, asked.requestCode);
        Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Bitmap scaled = answer(asked, null);
        assertEquals(64, scaled.getWidth());
        assertEquals(32, scaled.getHeight());
    }

    @Test
    public void cleanNotificationClearsThePostedNotifications() {
        call("notification", "{\"title\":\"Boss\",\"text\":\"The world boss appears\"}");
        // After cleanNotification the notification shadow holds nothing, including what
        // notification just posted.
        call("cleanNotification", "");
        assertTrue(shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void wifiClipboardAndSettings() {
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        // IsWifiEnable answers by message, not by return value: 0 with Wi-Fi off and 1 with it on.
        wifi.setWifiEnabled(false);
        call("IsWifiEnable", "");
        wifi.setWifiEnabled(true);
        call("IsWifiEnable", "");
        assertEquals("[AndroidHelper.OnWifiEnable: 0, AndroidHelper.OnWifiEnable: 1]", received().toString());

        call("OpenWifiSetting", "");
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // OppenAppSettings opens the app details screen with a package: URI for this app.
        call("OppenAppSettings", "");
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + activity.getPackageName(), details.getDataString());

        // The param text goes to the clipboard unchanged.
        call("CopyToClipboard", "room 42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("room 42", clipboard.getText().toString());
    }

    @Test
    public void showQuitAsksAndFinishesOnlyOnOk() {
        call("showQuit", "");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Quit the game?", shadowOf(dialog).getMessage().toString());
        // Cancel dismisses the dialog and the game keeps running, while OK finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        call("showQuit", "");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void waitDialogShowsUntilHidden() {
        call("ShowWaitDialog", "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        call("HideWaitDialog", "");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unknownFuncIsOnlyLogged() {
        // An unknown func sends Unity nothing and leaves the activity running.
        call("NoSuchFunc", "{}");
        assertTrue(received().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void voiceRecordRestartPauseContinueStop() {
        String path = new File(activity.getCacheDir(), "voice.aac").getPath();
        // A second start while recording releases the first MediaRecorder and records with a new
        // one. Stop releases it and sets the field to null.
        call("TheVoiceStartRecord", path);
        MediaRecorder first = ReflectionHelpers.getField(SDKService.instance, "mMediaRecorder");
        call("TheVoiceStartRecord", path);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(first).getState());
        MediaRecorder recorder = ReflectionHelpers.getField(SDKService.instance, "mMediaRecorder");
        ShadowMediaRecorder shadow = shadowOf(recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        call("TheVoicePauseRecord", "");
        call("TheVoiceContinueRecord", "");
        call("TheVoiceStopRecord", "");
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
        assertNull(ReflectionHelpers.getField(SDKService.instance, "mMediaRecorder"));
    }

    @Test
    public void voicePlayRestartPauseContinueDurationCompleteStop() {
        String path = new File(activity.getCacheDir(), "voice.aac").getPath();
        // Gives the path a 1500 ms duration and no preparation delay, so playback starts at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1500, 0));
        call("TheVoiceStartPlay", path);
        MediaPlayer first = ReflectionHelpers.getField(SDKService.instance, "mMediaPlayer");
        // A second start ends the first MediaPlayer and starts a new one.
        call("TheVoiceStartPlay", path);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        MediaPlayer player = ReflectionHelpers.getField(SDKService.instance, "mMediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        call("TheVoiceGetDuration", "");
        call("TheVoicePausePlay", "");
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        call("TheVoiceContinuePlay", "");
        // 1600 ms of simulated time runs past the 1500 ms duration, so OnTheVoicePlayerComplete
        // follows the duration message.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertEquals("[AndroidHelper.OnTheVoicePlayerGetDuration: 1500, AndroidHelper.OnTheVoicePlayerComplete: ]", received().toString());
        // After stop, TheVoiceGetDuration sends nothing, so the count stays at 2.
        call("TheVoiceStopPlay", "");
        call("TheVoiceGetDuration", "");
        assertEquals(2, received().size());
    }

    @Test
    public void crashReportInitUserIdAndUserData() {
        CrashReport.setServerUrl("http://127.0.0.1:9/");
        call("CrashReportInit", "app-1");
        call("CrashReportSetUserId", "user-7");
        // CrashReportPutUserData splits key&value on the ampersand. broken has no ampersand and
        // stores nothing, so exactly one entry remains.
        call("CrashReportPutUserData", "stage&boss");
        call("CrashReportPutUserData", "broken");
        assertEquals("app-1", CrashReport.getAppID());
        assertEquals("user-7", CrashReport.getUserId());
        assertEquals("boss", CrashReport.getUserData(activity, "stage"));
        assertEquals(1, CrashReport.getUserDatasSize(activity));
    }

    @Test
    public void unzipResExtractsEachArchiveWritesTheVersionAndASecondStartSkips() throws Exception {
        // The static SDKService.index is set before UnzipRes, so the run does not depend on what
        // earlier tests left there.
        SDKService.index = -1;
        call("UnzipRes", "");
        assertEquals("AndroidHelper.OnUnzipSucceed: ResData", waitFor("AndroidHelper.OnUnzipSucceed"));
        // The progress messages carry tab-separated numbers and are matched as whole text. The
        // archives' files end up under ResData in the external files directory.
        assertTrue(received().contains("AndroidHelper.OnUnzipProgress: 0\t3\t2"));
        assertTrue(received().contains("AndroidHelper.OnUnzipProgress: 1\t3\t1"));
        File res = new File(activity.getExternalFilesDir(null), "ResData");
        assertTrue(new File(res, "config/res.txt").isFile());
        assertTrue(new File(res, "common/shader.txt").isFile());
        // After unzipping, localVersion.txt holds 1. launch restarts the game without removing
        // files, so the second UnzipRes only sends OnUnzipSucceed.
        File version = new File(activity.getExternalFilesDir(null), "localVersion.txt");
        assertEquals("1", new String(java.nio.file.Files.readAllBytes(version.toPath())));

        launch();
        call("UnzipRes", "");
        assertEquals("[AndroidHelper.OnUnzipSucceed: ResData]", received().toString());
    }

    @Test
    public void screenRecordAsksPermissionsThenConsentThenRecordsUntilStopped() {
        // Without permissions, the first call requests POST_NOTIFICATIONS and starts an activity
        // for result with code 33.
        call("beginScreenRecord", "");
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(33, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // With POST_NOTIFICATIONS and RECORD_AUDIO granted, the next call asks for capture consent
        // with SCREEN_RECORD_REQUEST_CODE, and RESULT_OK starts hbRecorder until stopScreenRecord.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO);
        call("beginScreenRecord", "");
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SDKService.SCREEN_RECORD_REQUEST_CODE, consent.requestCode);
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, new Intent());
        assertTrue(SDKService.instance.hbRecorder.isBusyRecording());
        call("stopScreenRecord", "");
        assertFalse(SDKService.instance.hbRecorder.isBusyRecording());
    }

    @Test
    public void openVipAndShequOpenYsdkPagesOnlyForASignedInYsdkUser() {
        // A WX login answered RESULT_CANCELED leaves no signed-in user, so OpenVip and OpenShequ
        // add no page.
        YSDKApi.login(ePlatform.WX);
        YSDKApi.onActivityResult(1, Activity.RESULT_CANCELED, new Intent());
        int before = YSDKSDK.getPagesShown().size();
        call("OpenVip", "");
        call("OpenShequ", "");
        assertEquals(before, YSDKSDK.getPagesShown().size());
        YSDKApi.login(ePlatform.QQ);
        // A QQ login answered RESULT_OK signs in, after which the two calls show VIP and then BBS,
        // in call order.
        YSDKApi.onActivityResult(1, Activity.RESULT_OK, new Intent());
        call("OpenVip", "");
        call("OpenShequ", "");
        assertEquals(Arrays.asList("VIP", "BBS"), YSDKSDK.getPagesShown().subList(before, before + 2));
    }
}
