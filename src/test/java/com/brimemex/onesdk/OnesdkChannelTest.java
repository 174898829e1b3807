/*
 * Checks OneSDK wiring under Robolectric. It confirms the test application class, and that the
 * shipped channel config asset fills the API's channel id, name and init params, with every
 * channel key required by the reader. It also shows how CommonLoginParams' setters map into the
 * login parameter map as strings.
 */
package com.brimemex.onesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.brimemex.onesdk.baidu.OnesdkApplication;
import com.brimemex.onesdk.onesdkcommon.onesdkchannel.OneSDKChannelConfigReader;
import com.brimemex.onesdk.onesdkcommon.onesdkparams.CommonLoginParams;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKAPI;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.brimemex.onesdk.onesdkcore.param.Param;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class OnesdkChannelTest {

    @Test
    public void appStartsWithOnesdkApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof OnesdkApplication);
    }

    @Test
    public void channelConfigReaderReadsEveryKeyAndNeedsEach() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OneSDKManagerAPI.INSTANCE.initOneSDKAPI(activity);
        OneSDKAPI api = OneSDKManagerAPI.INSTANCE.getOneSDKAPI();
        JSONObject shipped;
        // The "\A" delimiter makes Scanner return the whole stream as one token, so the full asset
        // becomes a single JSON string.
        try (InputStream in = activity.getAssets().open(OneSDKAPI.CONFIG_ASSET)) {
            shipped = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        assertEquals(shipped.getInt("channelId"), api.onesdkGetChannelId());
        assertEquals(shipped.getString("channelName"), api.onesdkGetChannelName());
        JSONObject channel = shipped.getJSONObject("channel");
        HashMap<String, Param> params = api.getInitParams();
        // The shipped "channel" object has exactly 8 keys, and the API holds one init param for
        // each.
        assertEquals(8, channel.length());
        assertEquals(channel.length(), params.size());
        for (Iterator<String> keys = channel.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // The key is the assertion message, so a mismatch names the failing key.
            assertEquals(key, channel.getString(key), params.get(key).getValue());

            // The copy is made through toString, so removing a key changes only the copy and not
            // the object whose keys are being iterated.
            JSONObject missing = new JSONObject(channel.toString());
            missing.remove(key);
            try {
                // The reader must throw JSONException when any single key is missing.
                new OneSDKChannelConfigReader(activity).readChannelInitParams(missing);
                fail("read a config without " + key);
            } catch (JSONException expected) {
            }
        }
    }

    @Test
    public void commonLoginParamsHandLoginTypeAndDebugMode() {
        CommonLoginParams params = new CommonLoginParams();
        params.setLoginType("2");
        params.setChannelUid("uid1");
        params.setChannelToken("tok1");
        HashMap<String, String> sent = params.getLoginParams();
        assertEquals("2", sent.get("loginType"));
        // debugMode is "0" before any setDebugMode call; setting it true or false yields "1" or
        // "0".
        assertEquals("0", sent.get("debugMode"));
        assertEquals("uid1", sent.get("channelUid"));
        assertEquals("tok1", sent.get("channelToken"));

        params.setDebugMode(true);
        assertEquals("1", params.getLoginParams().get("debugMode"));
        params.setDebugMode(false);
        assertEquals("0", params.getLoginParams().get("debugMode"));
    }
}
