/*
 * Drives the customer service screen under Robolectric against the local test server. Each test
 * first authenticates, then starts the activity with a role bundle and keeps its WebView. Calls
 * the page would make go through fromPage: it runs them on a separate thread, as the WebView
 * bridge does, and then drains the main looper, so anything the screen posted back to the UI
 * thread has run before the assertions. pick builds on fromPage to answer the image picker with
 * generated PNGs. The tests then read the javascript: URLs the screen loads, the shared
 * PictrueData list, the preview dialog and the requests the server recorded.
 */
package com.beltato.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.beltato.supersdk.activity.CustomerServiceActivity;
import com.beltato.supersdk.callback.KPAuthCallBack;
import com.beltato.supersdk.components.AuthComponent;
import com.beltato.supersdk.dialog.PhotoPreviewDialog;
import com.beltato.supersdk.model.PictrueData;
import com.beltato.supersdk.utils.ImageUtils;
import com.tencent.tmgp.zhuxian.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class CustomerServiceActivityTest extends SuperSDKTestBase {
    /**
     * Both fields are rebuilt before every test, so no test sees another test's activity or loaded
     * URLs.
     */
    private CustomerServiceActivity screen;
    private WebView web;

    @Before
    public void setUp() throws Exception {
        // A one-element array lets the anonymous callback set a flag that the test thread can
        // read. The test waits on that flag instead of asserting right after auth returns.
        final boolean[] authed = new boolean[1];
        AuthComponent.getInstance().auth(activity, new KPAuthCallBack() {
            public void onAuthSuccess() { authed[0] = true; }
            public void onAuthFailed() { }
        });
        await(() -> authed[0]);

        // The bundle travels as the single extra "data". The first test checks that its serverid,
        // roleid and avatar reach the server in the page request.
        Bundle data = new Bundle();
        data.putString("serverid", "s1");
        data.putString("servername", "一区");
        data.putString("roleid", "r9");
        data.putString("rolename", "张小凡");
        data.putString("avatar", "a1");
        Intent intent = new Intent(activity, CustomerServiceActivity.class).putExtra("data", data);
        // setup() takes the activity through create, start and resume, so the WebView already
        // holds its first URL when the tests read it.
        screen = Robolectric.buildActivity(CustomerServiceActivity.class, intent).setup().get();
        web = screen.findViewById(R.id.kp_web_view);
    }

    /** A call from the page, made as the WebView makes it: on its own bridge thread. */
    private static void fromPage(final Runnable call) throws Exception {
        // A throwable on the bridge thread would not fail the test by itself. It is kept here and
        // rethrown on the test thread as an AssertionError.
        final Throwable[] error = new Throwable[1];
        Thread bridge = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable e) {
                error[0] = e;
            }
        });
        bridge.start();
        // join makes the call finish before the looper is drained, so every Runnable it posted to
        // the main thread is already queued.
        bridge.join();
        if (error[0] != null) {
            throw new AssertionError(error[0]);
        }
        // Runs what the call posted to the main looper, such as loading a javascript: callback URL
        // into the WebView.
        ShadowLooper.idleMainLooper();
    }

    /** The page the WebView loads, as the server serves it. */
    private String page() throws Exception {
        // Opens the last loaded URL over a real connection, so the text is what the test server
        // answered for that exact request.
        try (Scanner in = new Scanner(new URL(shadowOf(web).getLastLoadedUrl()).openStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token.
            return in.useDelimiter("\\A").next();
        }
    }

    /** The page asks for images; in the system picker the user picks PNGs 100, 150, ... pixels wide. */
    private Intent pick(String... names) throws Exception {
        // The page's request starts the picker for a result. The Intent it asked with is kept so
        // that receiveResult can be matched to that request.
        fromPage(screen::OpenImages);
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        ClipData clip = null;
        for (int i = 0; i < names.length; i++) {
            Uri uri = Uri.parse("content://com.android.providers.media.documents/document/" + names[i]);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // Widths grow by 50 per index, so the images come out 100, 150 and 200 wide and all 60
            // high. The tests tell the images apart by width.
            ImageIO.write(new BufferedImage(100 + 50 * i, 60, BufferedImage.TYPE_INT_RGB), "png", png);
            // Registering the bytes under the URI lets the activity open it through its
            // ContentResolver, as it would a real document.
            shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
            // The first URI creates the ClipData with the image/png type and later ones are added
            // as items. This is the shape of a multiple-selection result.
            if (clip == null) {
                clip = new ClipData("images", new String[] { "image/png" }, new ClipData.Item(uri));
            } else {
                clip.addItem(new ClipData.Item(uri));
            }
        }
        Intent result = new Intent();
        result.setClipData(clip);
        // Delivers RESULT_OK for the request the screen made, then runs the main looper so the
        // screen has finished handling the images.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
        return asked;
    }

    @Test
    public void opensPageBuiltFromBundleKeepsOtherSitesOutsideAndCloseFinishes() throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        // The page address is the test server's api/129 path followed by a query string.
        assertTrue(url, url.startsWith(server.url() + "/api/129?"));
        // The activity itself is the JavaScript interface named beltato. This is why the tests can
        // call its methods directly, the way the page does.
        assertSame(screen, shadowOf(web).getJavascriptInterface("beltato"));
        // the server takes the signed address and serves this role's page
        assertTrue(page().contains("<p>一区 张小凡</p>"));
        // Each recorded request comes back as a map of its parameters. The first one under 129 is
        // this page load.
        Map<String, String> asked = server.received("129").get(0);
        assertEquals("s1", asked.get("serverid"));
        assertEquals("r9", asked.get("roleid"));
        assertEquals("a1", asked.get("avatar"));

        // a link on the service site loads here once; another site's opens outside, without the bridge
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Returning true means the client handled the link itself. A link on the service site is
        // then loaded into the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, server.url() + "/faq"));
        assertEquals(server.url() + "/faq", shadowOf(web).getLastLoadedUrl());
        // A foreign link is consumed too, but the last loaded URL stays /faq. An ACTION_VIEW
        // Intent carries the link out of the screen instead.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://other.example/page"));
        assertEquals(server.url() + "/faq", shadowOf(web).getLastLoadedUrl());
        Intent outside = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://other.example/page", outside.getDataString());

        screen.findViewById(R.id.kp_service_close_tv).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void picksAtMostTwoImagesPreviewsAndDeletes() throws Exception {
        // Three images are offered, but the size check below expects two, so the third is dropped.
        Intent asked = pick("a.png", "b.png", "c.png");
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        assertEquals("image/*", asked.getType());
        assertTrue(asked.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // PictrueData is a shared singleton. The test reads the same list the screen fills and the
        // preview dialog later shrinks.
        List<PictrueData.PhotoModel> photos = PictrueData.getInstance().getLists();
        assertEquals(2, photos.size());
        PictrueData.PhotoModel a = photos.get(0), b = photos.get(1);
        assertEquals(100, a.getOriginalImg().getWidth());
        assertEquals(150, b.getOriginalImg().getWidth());
        // getBitmap gives a smaller image than the original: 80 pixels wide against 100.
        assertEquals(80, a.getBitmap().getWidth());
        assertEquals("png", a.getImageExtension());
        String js = shadowOf(web).getLastLoadedUrl();
        // The screen reports the picked images by loading a javascript:CallbackImages URL. Its
        // argument is a quoted array of single-quoted objects holding imageid and imagebase.
        assertTrue(js, js.startsWith("javascript:CallbackImages(\"[{'imageid':'" + a.getImageid() + "','imagebase':'"));
        // No \n escape may appear anywhere in the URL, so the encoded images must stay on one line
        // inside the script string.
        assertTrue(js, js.contains("{'imageid':'" + b.getImageid() + "'") && !js.contains("\\n"));

        // OpenSizeImage takes the id to show first and a JSON array of every id the page holds.
        fromPage(() -> screen.OpenSizeImage(a.getImageid(), "[\"" + a.getImageid() + "\",\"" + b.getImageid() + "\"]"));
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof PhotoPreviewDialog && preview.isShowing());
        ImageView shown = preview.findViewById(R.id.kp_preview_iv);
        // The preview shows the full-size original, checked by identity rather than by the smaller
        // bitmap.
        assertSame(a.getOriginalImg(), ((BitmapDrawable) shown.getDrawable()).getBitmap());

        // delete removes the photo shown, tells the page, and shows the other one
        preview.findViewById(R.id.kp_preview_del_tv).performClick();
        // Idling lets the posted CallbackDeleteImage load run before the URL is read.
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:CallbackDeleteImage(\"" + a.getImageid() + "\")", shadowOf(web).getLastLoadedUrl());
        assertEquals(1, photos.size());
        assertSame(b, photos.get(0));
        // The same ImageView now holds b's original, so the dialog moves on to the remaining photo
        // instead of closing.
        assertSame(b.getOriginalImg(), ((BitmapDrawable) shown.getDrawable()).getBitmap());
        preview.findViewById(R.id.kp_preview_del_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:CallbackDeleteImage(\"" + b.getImageid() + "\")", shadowOf(web).getLastLoadedUrl());
        assertTrue(photos.isEmpty());
        // Deleting the last photo empties the list and dismisses the preview.
        assertFalse(preview.isShowing());
    }

    @Test
    public void uploadsPickedImagesForFeedbackId() throws Exception {
        // The feedback id is taken from the served page, so the upload uses an id the server
        // issued.
        Matcher m = Pattern.compile("feedbackid='(fb\\d+)'").matcher(page());
        assertTrue(m.find());
        final String feedbackid = m.group(1);
        pick("a.png", "b.png");
        final List<PictrueData.PhotoModel> photos = PictrueData.getInstance().getLists();
        final String ids = "[\"" + photos.get(0).getImageid() + "\",\"" + photos.get(1).getImageid() + "\"]";
        // UploadImages takes a JSON array of objects, each with a feedbackid and an images array
        // of picked ids.
        fromPage(() -> screen.UploadImages("[{\"feedbackid\":\"" + feedbackid + "\",\"images\":" + ids + "}]"));
        // The upload finishes on its own schedule, so the success toast text is what the test
        // waits for.
        await(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));

        Map<String, String> got = server.received("130").get(0);
        assertEquals(feedbackid, got.get("feedbackid"));
        JSONArray images = new JSONArray(got.get("images"));
        assertEquals(2, images.length());
        for (int i = 0; i < 2; i++) {
            JSONObject image = images.getJSONObject(i);
            assertEquals(photos.get(i).getImageid(), image.getString("imageid"));
            assertEquals("png", image.getString("filetype"));
            // Each uploaded item carries the original image encoded by ImageUtils.bitmapToString,
            // not the 80-pixel bitmap. Items arrive in the order the ids were given.
            assertEquals(ImageUtils.bitmapToString(photos.get(i).getOriginalImg()), image.getString("imagebase"));
        }
    }
}
