/*
 * Calls SDKService's share entries the way Unity does, then plays the share apps' part in the
 * reply. WeChat answers through its SDK's message channel into WXEntryActivity, and Weibo answers
 * with an activity result. A share opens its target only if install has added that package to
 * Robolectric's package manager. Only successful shares reach Unity, as AndroidHelper.onShare.
 * Other outcomes show up only as failure log lines under SDKService.TAG, which failures() counts.
 * The helpers take the next started intent, so each share call must be followed by exactly one
 * read or answer, in order.
 */
package com.wm.shh.zx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tmgp.zhuxian.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** Unity's share calls through SDKService.jniCall, on the launched game, and the share apps' answers. */
public class SDKServiceShareTest extends BridgeTestBase {
    private static final String WECHAT = "com.tencent.mm";
    private static final String WEIBO = "com.sina.weibo";
    private static final String PAGE = "http://127.0.0.1:9/page";

    /**
     * Registers a bare PackageInfo so the package manager reports the app as installed, which is
     * what lets a share call open it.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        Shadows.shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /**
     * Rewrites the same 8x8 PNG at a fixed path on each call. Repeated calls therefore return
     * equal paths, so asserts can compare image() with a path sent earlier.
     */
    private String image() throws Exception {
        File img = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(img)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return img.getAbsolutePath();
    }

    /** Shares that SDKService's callback heard fail (it only logs them). */
    private static long failures() {
        // Counts every matching log line since the test began, not just the lines from the latest
        // call.
        return ShadowLog.getLogsForTag(SDKService.TAG).stream().filter(l -> l.msg.equals("---onShareFailed---")).count();
    }

    /** The request WeChat's share screen was started with. */
    private SendMessageToWX.Req sentToWeChat() {
        // getNextStartedActivity removes the intent it returns, so each started share screen can
        // be read only once.
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WECHAT, intent.getComponent().getPackageName());
        // Rebuilds the request from the intent's extras so its scene and message can be checked.
        return new SendMessageToWX.Req(intent.getExtras());
    }

    /** WeChat answers through the app's WXEntryActivity, over its SDK's message channel. */
    private void weChatAnswers(int errCode) {
        // Builds the response bundle as WeChat would send it, addressed to this app's package.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(activity, args);
        // MMessageActV2.send starts an activity. That intent is taken here and used to launch
        // WXEntryActivity, which passes the response on toward SDKService.
        Robolectric.buildActivity(WXEntryActivity.class, Shadows.shadowOf(activity).getNextStartedActivity()).setup();
    }

    /** Weibo's share screen answers the game with a result. */
    private Intent weiboAnswers(int errCode) {
        Intent sent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WEIBO, sent.getPackage());
        // The error code travels in the "_weibo_resp_errcode" extra of an OK result.
        Shadows.shadowOf(activity).receiveResult(sent, Activity.RESULT_OK, new Intent().putExtra("_weibo_resp_errcode", errCode));
        return sent;
    }

    @Test
    public void weChatImageSharesOpenWeChatAndOnlyItsOkReachesUnity() throws Exception {
        // With WeChat not installed, no activity starts and the share counts as one failure.
        call("ShareWeiChat", image() + "&chat");
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertEquals(1, failures());
        install(WECHAT);

        // The argument is the image path and the title, joined by "&".
        call("ShareWeiChat", image() + "&chat");
        SendMessageToWX.Req friend = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
        assertEquals("chat", friend.message.title);
        assertEquals(image(), ((WXImageObject) friend.message.mediaObject).imagePath);
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        // ERR_OK gives Unity one message with an empty payload.
        assertEquals(Arrays.asList("AndroidHelper.onShare: "), received());

        call("ShareMoments", image() + "&moments");
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sentToWeChat().scene);
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        call("ShareMoments", image() + "&moments");
        sentToWeChat();
        weChatAnswers(BaseResp.ErrCode.ERR_SENT_FAILED);
        // The cancel and the send failure add no Unity message, and the failure count reaches 2 in
        // total.
        assertEquals(1, received().size());
        assertEquals(2, failures());
    }

    @Test
    public void shareWebSendsAWebPageToMomentsAndFriend() throws Exception {
        install(WECHAT);
        // The fields are target, title, image path, description and page URL, joined by "&".
        // Target 1 goes to Moments (the timeline), 2 to a friend chat, and 3 to Weibo in the next
        // test.
        call("ShareWeb", "1&Title&" + image() + "&Desc&" + PAGE);
        SendMessageToWX.Req moments = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
        assertEquals(PAGE, ((WXWebpageObject) moments.message.mediaObject).webpageUrl);
        assertEquals("Title", moments.message.title);
        assertEquals("Desc", moments.message.description);
        // A thumbnail is built from the image file.
        assertNotNull(moments.message.thumbData);
        call("ShareWeb", "2&Title&" + image() + "&Desc&" + PAGE);
        assertEquals(SendMessageToWX.Req.WXSceneSession, sentToWeChat().scene);
    }

    @Test
    public void weiboSharesOpenWeiboAndItsResultReachesUnity() throws Exception {
        install(WEIBO);
        call("ShareWeiBo", image() + "&weibo");
        // Error code 0 reaches Unity as onShare.
        Intent sent = weiboAnswers(0);
        assertEquals(image(), sent.getStringExtra("imagePath"));
        assertEquals("weibo", sent.getStringExtra("text"));
        assertEquals(Arrays.asList("AndroidHelper.onShare: "), received());

        call("ShareWeb", "3&Title&" + image() + "&Desc&" + PAGE);
        // Error code 1 adds no Unity message, so the count stays at 1.
        sent = weiboAnswers(1);
        assertEquals(PAGE, sent.getStringExtra("actionUrl"));
        assertEquals("Desc", sent.getStringExtra("description"));
        assertNotNull(sent.getByteArrayExtra("thumbData"));
        assertEquals(1, received().size());
    }
}
