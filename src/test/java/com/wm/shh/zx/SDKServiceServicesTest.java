/*
 * Drives SDKService's storage, audio, gallery, notification, live-show and survey calls the way
 * Unity does, through call from BridgeTestBase. Each test then checks the messages sent back to
 * Unity and the Android side effects that Robolectric records. The cos helper builds the JSON body
 * that all Cos* calls share. The file and wav helpers write fixtures into the activity's cache
 * dir, and json parses a message's payload. A test that reads replies by position first clears
 * UnityPlayer's messages, so that received() starts from that call.
 */
package com.wm.shh.zx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

/** Unity's storage, media, notification and live-show calls through SDKService. */
public class SDKServiceServicesTest extends BridgeTestBase {

    /**
     * Parses the payload of a Unity message, the text after its name, as a JSON object; a payload
     * that is not JSON makes the test throw.
     */
    private static JSONObject json(String message) throws Exception {
        return new JSONObject(payload(message));
    }

    /**
     * extra is spliced between cosPath and functionType, so it must be empty or end with a comma;
     * values go in unescaped. Example: cos("b","pics","\"onceSign\":\"o\",",9) gives
     * {"bucket":"b","cosPath":"pics","onceSign":"o","functionType":9}.
     */
    private static String cos(String bucket, String path, String extra, int functionType) {
        return "{\"bucket\":\"" + bucket + "\",\"cosPath\":\"" + path + "\"," + extra + "\"functionType\":" + functionType + "}";
    }

    /**
     * Writes the bytes to a file of that name in the activity's cache dir, replacing any earlier
     * file, and returns it.
     */
    private File file(String name, byte[] bytes) throws Exception {
        File f = new File(activity.getCacheDir(), name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    @Test
    public void cosCallsUseTheRegionOfTheFunctionType() throws Exception {
        byte[] voice = "voice bytes".getBytes();
        File src = file("voice.aac", voice);
        // stores[i] is the directory under filesDir/cos where an upload with types[i] lands, so
        // the two arrays must stay in the same order.
        String[] stores = {"YOUR_COS_APPID_SH/sh", "YOUR_COS_APPID/bj", "YOUR_COS_APPID/tj"};
        int[] types = {9, 250, 300};
        String url = null;
        for (int i = 0; i < types.length; i++) {
            // Cleared on each round so that the progress check below sees only this upload's
            // messages.
            UnityPlayer.clearMessages();
            call("CosUpload", cos("b", "v/1.aac", "\"srcPath\":\"" + src + "\",\"sign\":\"s\",", types[i]));
            JSONObject up = json(waitFor("AndroidHelper.OnCosUploadSuccess"));
            assertEquals(types[i], up.getInt("functionType"));
            // The 100 percent progress message must echo the request's functionType.
            assertTrue(received().contains("AndroidHelper.OnCosUploadProgress: {\"progress\":100,\"functionType\":" + types[i] + "}"));
            assertTrue(new File(activity.getFilesDir(), "cos/" + stores[i] + "/b/v/1.aac").isFile());
            // Keeps the URL from the first upload, type 9, because the download below also asks
            // for functionType 9.
            url = url == null ? up.getString("access_url") : url;
        }
        File saved = new File(activity.getCacheDir(), "down.aac");
        call("CosDownload", "{\"downloadURl\":\"" + url + "\",\"savePath\":\"" + saved + "\",\"functionType\":9}");
        assertEquals(0, json(waitFor("AndroidHelper.OnCosDownloadSuccess")).getInt("code"));
        // The download round trip must give back exactly the bytes that were uploaded.
        assertTrue(Arrays.equals(voice, Files.readAllBytes(saved.toPath())));

        call("CosCreateDir", cos("b", "pics", "\"bizAttr\":\"\",\"sign\":\"s\",", 9));
        waitFor("AndroidHelper.OnCosCreateDirSuccess");
        String delete = cos("b", "v/1.aac", "\"onceSign\":\"o\",", 9);
        call("CosDeleteFile", delete);
        waitFor("AndroidHelper.OnCosDeleteFileSuccess");
        // A second delete of the same object fails with code -1, because the first delete already
        // removed it.
        call("CosDeleteFile", delete);
        assertEquals(-1, json(waitFor("AndroidHelper.OnCosDeleteFileFailed")).getInt("code"));
        call("CosDeleteDir", cos("b", "pics", "\"onceSign\":\"o\",", 9));
        waitFor("AndroidHelper.OnCosDeleteDirSuccess");
        // The dir was created and deleted with type 9, so it must be gone from stores[0].
        assertTrue(!new File(activity.getFilesDir(), "cos/" + stores[0] + "/b/pics").exists());
    }

    @Test
    public void utPicUploadThenDeleteByFileId() throws Exception {
        File pic = file("pic.png", new byte[]{1, 2, 3});
        // The success payload echoes the file id. The prefix "OnUTPicUpload" matches both the
        // Success and the Failed reply, so the assert shows which of the two came.
        SDKService.UTUpdloadPic("photos", pic.getPath(), "v", "id-7", "auth");
        assertEquals("AndroidHelper.OnUTPicUploadSuccess: id-7", waitFor("AndroidHelper.OnUTPicUpload"));
        SDKService.UTDlePic("photos", "id-7", "v", "auth");
        waitFor("AndroidHelper.OnUTPicDelSuccess");
        // Deleting an id that is already deleted must fail.
        SDKService.UTDlePic("photos", "id-7", "v", "auth");
        waitFor("AndroidHelper.OnUTPicDelFailed");
        // A source path that does not exist must fail the upload.
        SDKService.UTUpdloadPic("photos", pic.getPath() + ".missing", "v", "id-8", "auth");
        waitFor("AndroidHelper.OnUTPicUploadFailed");
    }

    /** A mono 16-bit PCM WAV of the given samples at 8 kHz. */
    private File wav(String name, int samples) throws Exception {
        // A 44-byte RIFF header plus 2 bytes per sample. For 16000 samples that is 32044 bytes,
        // with a RIFF size of 36+32000 and a data size of 32000.
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
        // The fmt chunk: PCM format 1, one channel, 8000 Hz, byte rate 16000 (8000 samples times 2
        // bytes), block align 2, 16 bits per sample.
        b.put("RIFF".getBytes()).putInt(36 + 2 * samples).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(2 * samples);
        for (int i = 0; i < samples; i++) {
            // A 440 Hz sine at amplitude 8000, which fits in a short with room to spare.
            b.putShort((short) (8000 * Math.sin(i * 2 * Math.PI * 440 / 8000)));
        }
        return file(name, b.array());
    }

    @Test
    public void soundTouchOutputLengthFollowsTempo() throws Exception {
        // 16000 samples at 8 kHz is two seconds of audio.
        File in = wav("in.wav", 16000);
        // wavPath is the directory with a trailing slash, and fileName and outFileName are joined
        // onto it.
        String dir = in.getParent() + "/";
        call("SoundTouchProcessWav", "{\"wavPath\":\"" + dir + "\",\"fileName\":\"in.wav\",\"outFileName\":\"fast.wav\","
                + "\"tempo\":2.0,\"pitch\":0,\"speed\":1.0}");
        // Compares data sizes without the 44-byte headers. Tempo 2.0 at speed 1.0 should halve
        // them, so about 16000 of 32000 bytes, within 5 percent.
        double ratio = (new File(dir, "fast.wav").length() - 44) / (double) (in.length() - 44);
        assertEquals(0.5, ratio, 0.05);
        // The WAV call sends nothing back to Unity.
        assertTrue(received().isEmpty());
    }

    @Test
    public void saveImageToGalleryWritesAPngIntoDcim() throws Exception {
        File png = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A relative DCIM in the working directory. It and DCIM/com.demo are removed afterwards
        // only when DCIM did not exist before, so a DCIM that was already there is kept.
        File dcim = new File("DCIM");
        boolean hadDcim = dcim.exists();
        try {
            call("SaveImageToGallery", png.getPath());
        } finally {
            if (!hadDcim) {
                new File(dcim, "com.demo").delete();
                dcim.delete();
            }
        }
        // Unity gets exactly one message, and its payload is empty.
        assertEquals("[PlatformListener.OnSaveImageToGallery: ]", received().toString());
        // The first insert recorded by the content resolver is the gallery row, whose MIME type
        // and relative path are checked below.
        android.content.ContentValues row = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("image/png", row.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals("DCIM/com.demo", row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
    }

    @Test
    public void notificationPostsAndCleanClears() {
        call("notification", "{\"title\":\"Boss\",\"text\":\"World boss in 5 min\"}");
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Boss", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("World boss in 5 min", posted.extras.getString(Notification.EXTRA_TEXT));
        // After the clean call no posted notification remains.
        call("cleanNotification", "");
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void anchorCallsFollowTheViewerSession() throws Exception {
        // With no viewer session, after a stop, a chat fails and sends payload 2.
        call("AnchorDoStop", "");
        call("AnchorSendChat", "hi");
        assertEquals("[AndroidHelper.OnAnchorSendChatFailed: 2]", received().toString());
        UnityPlayer.clearMessages();
        call("AnchorDoStart", "{\"gameId\":\"zx\",\"account\":\"acc\",\"nick\":\"Lu\"}");
        // The session id is read from the first reply's payload. Both replies must carry it, the
        // second as callback code 1002, a tab and the id.
        String uuid = payload(received().get(0));
        assertEquals("[AndroidHelper.OnAnchorDoStartSuccess: " + uuid + ", AndroidHelper.OnAnchorCallbackInfo: 1002\t" + uuid + "]",
                received().toString());
        UnityPlayer.clearMessages();
        call("AnchorDoStartByRoomId", "77");
        // Joining room 77 reports callback 1005 with session text, then "anchor 77" and the room
        // id, separated by commas.
        assertTrue(received().get(0).matches("AndroidHelper.OnAnchorCallbackInfo: 1005\t[^,]+,anchor 77,77"));
        call("AnchorGetRoomList", "{\"gameId\":\"zx\",\"account\":\"acc\",\"nick\":\"\"}");
        // received() is not cleared here, so index 1 is the room list reply that follows the 1005
        // callback.
        assertTrue(received().get(1).startsWith("AndroidHelper.OnAnchorGetRoomListSuccess: ["));
        assertTrue(received().get(1).contains("{\"roomId\":\"77\",\"subRoomId\":\"0\",\"roomName\":\"room 77\""));
        call("AnchorSendChat", "hi");
        call("AnchorSendGift", "{\"playerName\":\"Lu\",\"giftName\":\"rose\",\"giftId\":\"g1\",\"giftCount\":\"3\","
                + "\"plat\":\"a\",\"serviceName\":\"S3\",\"playerMessage\":\"\"}");
        // The chat and gift replies follow at positions 2 and 3, with payloads 1 and 2.
        assertEquals(Arrays.asList("AndroidHelper.OnAnchorSendChatSuccess: 1", "AndroidHelper.OnAnchorSendGiftSuccess: 2"),
                received().subList(2, 4));
    }

    @Test
    public void openSurveyOpensTheSurveyPage() {
        // OpenSurvey starts an activity whose data is the URL exactly as given.
        call("OpenSurvey", "http://127.0.0.1:9/survey");
        assertEquals("http://127.0.0.1:9/survey", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
