package com.wm.shh.zx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import com.brimemex.oneshare.open.IOneShareCallback;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Unity's share calls through SDKService.jniCall, on the launched game. */
public class SDKServiceShareTest extends BridgeTestBase {

    @Test
    public void sharesReachTheirPlatformsAndAParamWithoutDescriptionIsIgnored() throws Exception {
        final List<Integer> failedOn = new ArrayList<>();
        ReflectionHelpers.setField(SDKService.instance, "mIOneShareCallback", new IOneShareCallback() {
            @Override public void onShareSucceed(int shareType) { fail("no WeChat/Weibo handler here"); }
            @Override public void onShareFailed(int code, String msg) { failedOn.add(code); }
            @Override public void onShareCancelled(int shareType) { fail(); }
            @Override public void handleShareException(Exception e) { fail(e.toString()); }
        });
        File img = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(img)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        call("ShareMoments", img + "&moments");
        call("ShareWeiChat", img + "&chat");
        call("ShareWeiBo", img + "&weibo");
        call("ShareQQZone", img + "&zone");
        call("ShareWeb", "3&title&" + img + "&desc&http://127.0.0.1:9/page");
        call("ShareWeb", "2&title&" + img + "&desc&http://127.0.0.1:9/page");
        call("ShareWeb", "1&title&" + img + "&desc");
        // Moments 1, WeChat friend 0, Weibo 2 (QZone has no branch); ShareWeb types 3 and 2.
        assertEquals(Arrays.asList(1, 0, 2, 2, 0), failedOn);
        // A failed share is only logged.
        assertTrue(received().isEmpty());
    }
}
