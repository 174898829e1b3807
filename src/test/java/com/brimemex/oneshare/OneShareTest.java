/*
 * Exercises OneShareAPI's routing of shares to QQ, Qzone, WeChat and Weibo, with Robolectric's
 * package manager standing in for installed apps. A share either reports synchronously through
 * callback into results, or starts an activity whose Intent the test inspects. QQ and Weibo
 * results are fed back through ShareManager.handleActivityResult, as a host activity would pass
 * them. Web images come from a local JDK HttpServer and are fetched off the main thread, and
 * awaitResult waits for that fetch.
 */
package com.brimemex.oneshare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.brimemex.oneshare.core.PlatformConfig;
import com.brimemex.oneshare.core.ShareManager;
import com.brimemex.oneshare.open.IOneShareCallback;
import com.brimemex.oneshare.open.IShareInitCallback;
import com.brimemex.oneshare.open.OneShareAPI;
import com.brimemex.oneshare.open.ShareAction;
import com.brimemex.oneshare.open.builder.ImageBuilder;
import com.brimemex.oneshare.open.builder.WebPageBuilder;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OneShareTest {
    /**
     * The share code checks for these package names to decide whether a platform's app is
     * installed.
     */
    private static final String QQ = "com.tencent.mobileqq";
    private static final String WECHAT = "com.tencent.mm";
    private static final String WEIBO = "com.sina.weibo";
    /**
     * These bytes are written to local image files and served over HTTP; downloads are compared
     * with them byte for byte.
     */
    private static final byte[] IMAGE = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};

    private Activity activity;
    private final List<String> results = new ArrayList<>();
    private final IOneShareCallback callback = new IOneShareCallback() {
        @Override
        public void onShareSucceed(int platformId) {
            results.add("succeed " + platformId);
        }

        @Override
        public void onShareFailed(int platformId, String msg) {
            results.add("failed " + platformId + " " + msg);
        }

        @Override
        public void onShareCancelled(int platformId) {
            results.add("cancelled " + platformId);
        }

        @Override
        public void handleShareException(Exception e) {
            results.add("exception " + e.getClass().getSimpleName());
        }
    };
    private HttpServer server;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        setInstalled(QQ, true);
        OneShareAPI.INSTANCE.init(activity, "1198", "key", new IShareInitCallback() {
            @Override
            public void onInitFailed(String msg) {
                results.add("init failed " + msg);
            }

            @Override
            public void onInitSucceed() {
                results.add("init");
            }
        });
        // init must report success synchronously; results is then cleared so every test starts
        // empty.
        assertEquals(Arrays.asList("init"), results);
        results.clear();
    }

    @After
    public void tearDown() {
        // Only the web-image test creates a server, so others leave this null.
        if (server != null)
            server.stop(0);
    }

    private void setInstalled(String pkg, boolean installed) {
        if (installed) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            Shadows.shadowOf(activity.getPackageManager()).installPackage(info);
        } else {
            Shadows.shadowOf(activity.getPackageManager()).deletePackage(pkg);
        }
    }

    private String localImage(String name) throws IOException {
        File file = new File(activity.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(IMAGE);
        }
        return file.getAbsolutePath();
    }

    /** What the QQ app was asked to share. */
    private Bundle sentToQq() {
        // getNextStartedActivity takes the intent off the queue, so each call consumes one started
        // activity.
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(QQ, intent.getPackage());
        return intent.getExtras();
    }

    /** QQ's or Weibo's result, handed on as the host activity's onActivityResult does. */
    private void answer(Intent result) {
        ShareManager.INSTANCE.handleActivityResult(result);
    }

    /** Runs the main looper until the download thread's answer has started a share app or failed. */
    private void awaitResult() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        // This stops once a result is recorded or an activity has started, without consuming it.
        // It does not fail on timeout; the assertions that follow do.
        while (results.isEmpty() && Shadows.shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void localImageIsSharedToQqAsType5() throws Exception {
        String path = localImage("shot.png");
        OneShareAPI.INSTANCE.share(ShareAction.newAction(ImageBuilder.class, 3, callback)
                .withImagePath(path).setTitle("hello").build(), activity);

        Bundle sent = sentToQq();
        assertEquals("shareToQQ", sent.getString("action"));
        // For platform 3 with a single image, QQ receives action shareToQQ, req_type 5 and the
        // local path unchanged.
        assertEquals(5, sent.getInt("req_type"));
        assertEquals(path, sent.getString("imageLocalUrl"));
        assertEquals("hello", sent.getString("title"));
        // The game hears success only when QQ's result says complete.
        assertTrue(results.isEmpty());
        // A response with ret 0 is the only thing that produces the success callback.
        answer(new Intent().putExtra("key_response", "{\"ret\":0}"));
        assertEquals(Arrays.asList("succeed 3"), results);
    }

    @Test
    public void webImageIsDownloadedThenSharedAndAFailedDownloadFails() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/pic.png");
            // /pic.png gets 200 with the bytes. Any other path gets 404 with length -1, meaning no
            // body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? IMAGE.length : -1);
            if (found)
                exchange.getResponseBody().write(IMAGE);
            exchange.close();
        });
        server.start();
        // Binding port 0 lets the OS choose a free port, which is read back here.
        String base = "http://127.0.0.1:" + server.getAddress().getPort();

        OneShareAPI.INSTANCE.share(ShareAction.newAction(ImageBuilder.class, 3, callback)
                .withImagePath(base + "/pic.png").build(), activity);
        awaitResult();
        Bundle sent = sentToQq();
        assertEquals(5, sent.getInt("req_type"));
        // The downloaded image reaches QQ as a local file path.
        assertArrayEquals(IMAGE, Files.readAllBytes(new File(sent.getString("imageLocalUrl")).toPath()));

        setInstalled(WECHAT, true);
        OneShareAPI.INSTANCE.share(ShareAction.newAction(ImageBuilder.class, 0, callback)
                .withImagePath(base + "/pic.png").build(), activity);
        awaitResult();
        // Platform 0 goes to WeChat once its package is installed; the request is parsed back from
        // the intent extras with SendMessageToWX.Req.
        Intent wx = Shadows.shadowOf(activity).getNextStartedActivity();
        WXImageObject image = (WXImageObject) new SendMessageToWX.Req(wx.getExtras()).message.mediaObject;
        assertArrayEquals(IMAGE, Files.readAllBytes(new File(image.imagePath).toPath()));

        results.clear();
        OneShareAPI.INSTANCE.share(ShareAction.newAction(ImageBuilder.class, 3, callback)
                .withImagePath(base + "/gone.png").build(), activity);
        awaitResult();
        // awaitResult stops as soon as the first result arrives, so this extra idle delivers the
        // exception report that follows the failure.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("failed 3 网络图片错误！", "exception FileNotFoundException"), results);
    }

    @Test
    public void webPageGoesToQqAndAnImageListIsPublishedToQzone() throws Exception {
        String thumb = localImage("thumb.png");
        OneShareAPI.INSTANCE.share(ShareAction.newAction(WebPageBuilder.class, 3, callback)
                .withUrl("https://game.example/event").withThumb(thumb)
                .setTitle("event").setDescription("join").build(), activity);
        Bundle page = sentToQq();
        // A web page goes to QQ as req_type 1: the thumb path is imageUrl and the description is
        // summary.
        assertEquals(1, page.getInt("req_type"));
        assertEquals("https://game.example/event", page.getString("targetUrl"));
        assertEquals(thumb, page.getString("imageUrl"));
        assertEquals("join", page.getString("summary"));
        // A result intent with no response extras counts as cancelled.
        answer(new Intent());
        assertEquals(Arrays.asList("cancelled 3"), results);

        results.clear();
        ArrayList<String> images = new ArrayList<>(Arrays.asList(localImage("a.png"), localImage("b.png")));
        OneShareAPI.INSTANCE.share(ShareAction.newAction(ImageBuilder.class, 4, callback)
                .withImagePathArrayList(images).withUrl("https://game.example/event")
                .setTitle("event").setDescription("join").setAppName("Zhuxian").build(), activity);
        Bundle qzone = sentToQq();
        assertEquals("publishToQzone", qzone.getString("action"));
        // An image list on platform 4 is published to Qzone as req_type 3, and summary carries the
        // title, not the description.
        assertEquals(3, qzone.getInt("req_type"));
        assertEquals("event", qzone.getString("summary"));
        assertEquals(images, qzone.getStringArrayList("imageUrl"));
        // The error code and message are joined as "code : msg" in the failure text.
        answer(new Intent().putExtra("key_error_code", -4).putExtra("key_error_msg", "denied"));
        assertEquals(Arrays.asList("failed 4 -4 : denied"), results);
    }

    @Test
    public void textAndAppSharesMissingQqAndAFailedInitFail() throws Exception {
        // Plain text and app content are refused for QQ before anything starts.
        ShareAction text = ShareAction.newAction(ImageBuilder.class, 3, callback).setTitle("hi").build();
        text.setContentType(ShareAction.CONTENT_TEXT);
        OneShareAPI.INSTANCE.share(text, activity);
        ShareAction app = ShareAction.newAction(ImageBuilder.class, 3, callback).build();
        app.setContentType(ShareAction.CONTENT_APP);
        OneShareAPI.INSTANCE.share(app, activity);

        // With QQ uninstalled, the share fails before the image is used.
        setInstalled(QQ, false);
        OneShareAPI.INSTANCE.share(ShareAction.newAction(ImageBuilder.class, 3, callback)
                .withImagePath(localImage("shot.png")).build(), activity);

        // No app ids: each platform's init fails and makes no SDK instance.
        ShareManager.INSTANCE.init(activity, Collections.<String, PlatformConfig>emptyMap());
        // After the empty re-init, platforms 3, 0 and 2 each fail with their own not-configured
        // message, in call order.
        for (int platform : new int[]{3, 0, 2})
            OneShareAPI.INSTANCE.share(ShareAction.newAction(ImageBuilder.class, platform, callback)
                    .withImagePath(localImage("shot.png")).build(), activity);

        assertEquals(Arrays.asList("failed 3 不支持纯文本分享！", "failed 3 QQ目前暂不支持App分享！",
                "failed 3 您还未安装QQ客户端", "failed 3 该渠道暂不支持QQ分享", "failed 0 微信 APP_ID 未配置!",
                "failed 2 微博 APP_KEY 未配置!"), results);
        // None of these cases started any activity.
        assertEquals(null, Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void weChatAndWeiboRefuseTextAndAMissingAppAndWeiboReportsItsError() throws Exception {
        setInstalled(WECHAT, true);
        // WeChat refuses text content, and Weibo fails while its package is absent.
        ShareAction text = ShareAction.newAction(ImageBuilder.class, 0, callback).setTitle("hi").build();
        text.setContentType(ShareAction.CONTENT_TEXT);
        OneShareAPI.INSTANCE.share(text, activity);
        OneShareAPI.INSTANCE.share(ShareAction.newAction(ImageBuilder.class, 2, callback)
                .withImagePath(localImage("shot.png")).build(), activity);
        setInstalled(WEIBO, true);
        OneShareAPI.INSTANCE.share(ShareAction.newAction(ImageBuilder.class, 2, callback)
                .withImagePath(localImage("shot.png")).build(), activity);
        // Once Weibo is installed, its share starts. Its error code and string come back as "2 :
        // auth".
        answer(new Intent().putExtra("_weibo_resp_errcode", 2).putExtra("_weibo_resp_errstr", "auth"));
        assertEquals(Arrays.asList("failed 0 微信暂不支持该分享类型！", "failed 2 您还未安装微博客户端",
                "failed 2 2 : auth"), results);
    }
}
