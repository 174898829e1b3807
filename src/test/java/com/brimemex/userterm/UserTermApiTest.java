/*
 * Drives UserTermApi.INSTANCE on a Robolectric activity and checks the dialogs it shows, the
 * callbacks it calls, the activity it starts, and the data-collection preference. The helper shown
 * runs the main looper so a posted dialog appears, then checks the dialog's text. The helper
 * choose clicks a button and checks that the dialog closed. Each test records the user's choices
 * in answers and compares them in order.
 */
package com.brimemex.userterm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.brimemex.onefunction.open.bean.UserTermConfig;
import com.brimemex.onefunction.open.callback.IExtensionCallback;
import com.brimemex.userterm.net.callback.IUserTermCallback;
import com.tencent.tmgp.zhuxian.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserTermApiTest {
    /**
     * Empty Activity used only as gameActivityClass, so a test can tell from the started Intent
     * whether the game screen was launched.
     */
    public static class GameActivity extends Activity {
    }

    private Activity activity;
    private final List<String> answers = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs queued main-looper work first, because the dialog may be shown by a posted task; then
     * it takes the latest dialog and checks that its text matches textRes.
     */
    private Dialog shown(int textRes) {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(textRes), ((TextView) dialog.findViewById(R.id.userterm_text)).getText().toString());
        return dialog;
    }

    /**
     * Clicking either button must dismiss the dialog, whatever the callback does.
     */
    private void choose(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void complianceDialogHandsTheChoiceToTheCallback() {
        IUserTermCallback callback = new IUserTermCallback() {
            @Override
            public void agree() {
                answers.add("agree");
            }

            @Override
            public void disagree() {
                answers.add("disagree");
            }
        };
        // This two-argument overload and the overload with a false flag at the next call both show
        // the compliance text.
        UserTermApi.INSTANCE.openUserTerm(activity, callback);
        choose(shown(R.string.userterm_compliance_text), R.id.userterm_agree);
        UserTermApi.INSTANCE.openUserTerm(activity, false, callback);
        choose(shown(R.string.userterm_compliance_text), R.id.userterm_disagree);
        assertEquals(Arrays.asList("agree", "disagree"), answers);
        // Passing the application context instead of an Activity must raise a RuntimeException;
        // any other outcome reaches fail.
        try {
            UserTermApi.INSTANCE.openUserTerm(activity.getApplicationContext(), callback);
            fail("a context that is not an activity must throw");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void userTermDialogFollowsTheConfig() {
        UserTermConfig config = new UserTermConfig();
        config.iAgreeUserTermCallback = new IExtensionCallback.IAgreeUserTermCallback() {
            @Override
            public void agree() {
                answers.add("agree");
            }
        };
        config.iDisAgreeUserTermCallback = new IExtensionCallback.IDisAgreeUserTermCallback() {
            @Override
            public void disagree() {
                answers.add("disagree");
            }
        };
        // When both callbacks are set, agreeing only calls the agree callback; the null check
        // below shows no activity was started.
        config.gameActivityClass = GameActivity.class;
        UserTermApi.INSTANCE.openUserTerm(activity, config);
        choose(shown(R.string.userterm_text), R.id.userterm_agree);
        UserTermApi.INSTANCE.openUserTerm(activity, config);
        choose(shown(R.string.userterm_text), R.id.userterm_disagree);
        assertEquals(Arrays.asList("agree", "disagree"), answers);
        assertEquals(null, Shadows.shadowOf(activity).getNextStartedActivity());

        // With no callbacks set, agreeing starts GameActivity and finishes the current activity.
        UserTermConfig gameOnly = new UserTermConfig();
        gameOnly.gameActivityClass = GameActivity.class;
        UserTermApi.INSTANCE.openUserTerm(activity, gameOnly);
        choose(shown(R.string.userterm_text), R.id.userterm_agree);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void complianceOpensOnAWebView() throws Exception {
        UserTermApi.INSTANCE.openComplianceOnWebView(activity);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The WebView is taken as the first child of the dialog's content frame.
        WebView webView = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        String url = activity.getString(R.string.userterm_compliance_url);
        assertEquals(url, Shadows.shadowOf(webView).getLastLoadedUrl());
        // The last path segment of the URL must name a file in assets; open throws an IOException
        // when it is missing, which fails the test.
        activity.getAssets().open(Uri.parse(url).getLastPathSegment()).close();
    }

    @Test
    public void dataCollectionSwitches() {
        SharedPreferences prefs = activity.getSharedPreferences(UserTermManager.PREFS, Context.MODE_PRIVATE);
        UserTermApi.INSTANCE.disableDataCollect(activity);
        // The main looper is run after each switch so a posted write has finished before the
        // preference is read.
        ShadowLooper.idleMainLooper();
        // The default of true means only a stored false can pass, and the default of false in the
        // next check likewise proves that true was written.
        assertFalse(prefs.getBoolean(DataCollectController.KEY_DATA_COLLECT, true));
        UserTermApi.INSTANCE.enableDataCollect(activity);
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.getBoolean(DataCollectController.KEY_DATA_COLLECT, false));
    }
}
