/*
 * Drives the SDK's auth-started flows against the loopback server: the login notice, the version
 * check with its APK download and install prompt, hot-fix patch install with an MD5 check, and
 * crash handling. beforeInit makes AsyncTasks run inline, so auth() and click() can finish a flow
 * with a single idle of the main looper. Dialogs are found by a view id they contain in
 * ShadowDialog's list of shown dialogs. server.received(key) shows which requests the SDK made and
 * with what parameters.
 */
package com.beltato.supersdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beltato.supersdk.callback.KPAuthCallBack;
import com.beltato.supersdk.callback.KPLoginCallBack;
import com.beltato.supersdk.components.AuthComponent;
import com.beltato.supersdk.components.FloatViewComponent;
import com.beltato.supersdk.components.LoginComponent;
import com.beltato.supersdk.control.VersionUpdateControl;
import com.beltato.supersdk.download.ApkPathHelper;
import com.beltato.supersdk.manager.ModuleLauncher;
import com.beltato.supersdk.model.UserInfo;
import com.beltato.supersdk.utils.BaseCrashHandler;
import com.beltato.supersdk.utils.MD5Util;
import com.beltato.supersdk.utils.StatusHelper;
import com.cyjh.droidfixcore.dexloader.DroidFix;
import com.cyjh.pay.main.BeltatoMainPay;
import com.tencent.tmgp.zhuxian.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.Permission;

/** Update, hot-fix patch, login notice and crash handler, started by auth as the SDK runs them. */
public class SuperSDKUpdateTest extends SuperSDKTestBase {
    /**
     * Set only by the auth success callback and never reset, so after the first auth it stays true
     * for the rest of the test.
     */
    private boolean authorized;
    private boolean loggedIn;

    @Override
    protected void beforeInit() {
        // AsyncTasks run in place, so each idle of the main looper finishes a whole flow
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // One test sets this property, and clearing it keeps it from reaching later tests that run
        // in the same JVM.
        System.clearProperty("robolectric.bindRealServices");
    }

    private void auth() {
        AuthComponent.getInstance().auth(activity, new KPAuthCallBack() {
            public void onAuthSuccess() { authorized = true; }
            public void onAuthFailed() { }
        });
        // A single idle is enough because AsyncTasks run in place; if the success callback never
        // comes, the assertion below fails.
        ShadowLooper.idleMainLooper();
        assertTrue(authorized);
    }

    /** The showing dialog that holds a view of this id, or null. */
    private static Dialog showing(int viewId) {
        // getShownDialogs keeps every dialog ever shown, including dismissed ones, so the
        // isShowing filter picks the live one. The first match in list order wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The dialog shown that holds a view of this id, showing or not by now, or null. */
    private static Dialog shown(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static void click(int viewId) {
        // If no showing dialog holds the id, showing returns null and this throws
        // NullPointerException, which fails the test.
        showing(viewId).findViewById(viewId).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Dialog awaitShowing(int viewId) throws Exception {
        await(() -> showing(viewId) != null);
        return showing(viewId);
    }

    /** Reads to the end; left open, as Robolectric cannot close a provider's descriptor on JDK 17. */
    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 only at end of stream, and n may be less than the buffer size, so only
        // the first n bytes are copied.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void loginNoticeShowsOnlyWithShade() throws Exception {
        auth();
        // With no notice set on the server, auth makes one "109" request and shows no notice
        // dialog.
        assertEquals(1, server.received("109").size());
        assertNull(showing(R.id.kp_float_notify_title));

        // The second auth shows the notice. The content's markup is rendered, so the TextView text
        // holds the words without the tags.
        server.setNotice("维护公告", "<b>今晚</b>十点维护");
        auth();
        Dialog notice = showing(R.id.kp_float_notify_title);
        assertEquals("维护公告", ((TextView) notice.findViewById(R.id.kp_float_notify_title)).getText().toString());
        assertEquals("今晚十点维护", ((TextView) notice.findViewById(R.id.kp_float_notify_content)).getText().toString());
    }

    @Test
    public void sameVersionRunsPatchCheckOnceEvenOffline() throws Exception {
        auth();
        // The version is unchanged, so no update dialog appears. One "80" request is made carrying
        // buildver "1.0", and kp_res/kp_res.apk exists in the files dir.
        assertEquals(1, server.received("23").size());
        assertNull(showing(R.id.kp_up_step_one_tv));
        assertEquals(1, server.received("80").size());
        assertEquals("1.0", server.received("80").get(0).get("buildver"));
        assertTrue(new File(activity.getFilesDir(), "kp_res/kp_res.apk").isFile());

        // offline the check is cancelled: the patch check runs once more and nothing retries
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // A null active network makes the device look offline to the update control.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        new VersionUpdateControl(activity).update();
        // This runs at most 20 tasks, stopping early once the looper is idle, so a flow that keeps
        // posting work cannot hang the test.
        for (int i = 0; i < 20 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertEquals(1, server.received("23").size());
        assertEquals(2, server.received("80").size());
    }

    @Test
    public void newVersionIsDownloadedAndHandedToInstallerOrExitOffered() throws Exception {
        // The downloads provider package is registered and real services are bound before auth, so
        // the download that auth starts has a provider to work through.
        byte[] apk = "zhuxian 2.0 package".getBytes("UTF-8");
        server.setLatestVersion("2.0");
        server.setApk(apk);
        System.setProperty("robolectric.bindRealServices", "true");
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        downloads.applicationInfo = new ApplicationInfo();
        downloads.applicationInfo.packageName = downloads.packageName;
        shadowOf(activity.getPackageManager()).installPackage(downloads);

        auth();
        // When a newer version is offered, auth makes no "80" request.
        assertTrue(server.received("80").isEmpty());
        click(R.id.kp_up_step_one_tv);
        // off wifi the user is asked first
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(showing(R.id.kp_up_step_one_tv));
        // a fast download may have closed the progress dialog already
        Dialog loading = shown(R.id.kp_download_pb);
        Dialog install = awaitShowing(R.id.kp_up_step_install_tv);
        assertFalse(loading.isShowing());
        // After completion the bar reads 100 and the info text shows the completion message.
        assertEquals(100, ((ProgressBar) loading.findViewById(R.id.kp_download_pb)).getProgress());
        assertEquals("下载完成", ((TextView) loading.findViewById(R.id.kp_download_info_tv)).getText().toString());
        assertArrayEquals(apk, Files.readAllBytes(new File(ApkPathHelper.getApkPath(activity)).toPath()));

        click(R.id.kp_up_step_install_tv);
        // The install tap starts an ACTION_VIEW intent with the APK MIME type and a read-URI
        // grant; its data URI must stream back exactly the served bytes.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(apk, read(activity.getContentResolver().openInputStream(intent.getData())));
        click(R.id.kp_close_install_iv);
        assertFalse(install.isShowing());

        // closing the prompt offers exit or continue; continue downloads again
        new VersionUpdateControl(activity).update();
        ShadowLooper.idleMainLooper();
        click(R.id.kp_start_down_close_iv);
        assertNull(showing(R.id.kp_up_step_one_tv));
        click(R.id.kp_esc_updata_tv);
        // ShadowProcess only records the kill, so the test keeps running and the continue option
        // can still be tapped.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        click(R.id.kp_continue_updata_tv);
        assertNull(showing(R.id.kp_continue_updata_tv));
        // Continue downloads again to the same path, and the install prompt returns.
        awaitShowing(R.id.kp_up_step_install_tv);
        assertArrayEquals(apk, Files.readAllBytes(new File(ApkPathHelper.getApkPath(activity)).toPath()));
    }

    @Test
    public void patchIsInstalledOnceAndNotOnWrongMd5() throws Exception {
        byte[] patch = { 1, 2, 3, 4 };
        server.setPatch("1.1", patch);
        // Counts are compared with the size before auth, so only an install made during this test
        // is counted.
        int before = DroidFix.getInstalledPatches().size();
        auth();
        assertEquals(before + 1, DroidFix.getInstalledPatches().size());
        File installed = new File(DroidFix.getInstalledPatches().get(before));
        assertArrayEquals(patch, Files.readAllBytes(installed.toPath()));
        // The installed patch's build version is stored under patch_build_version.
        assertEquals("1.1", StatusHelper.getInstance(activity).loadKey("patch_build_version"));

        ModuleLauncher.launch(activity);
        ShadowLooper.idleMainLooper();
        // The second launch sends the stored "1.1" as buildver and installs nothing new.
        assertEquals("1.1", server.received("80").get(1).get("buildver"));
        assertEquals(before + 1, DroidFix.getInstalledPatches().size());

        server.setPatch("1.2", new byte[] { 5, 6 });
        // The offered MD5 belongs to other content, so the 1.2 patch must be rejected.
        server.setPatchMd5(MD5Util.MD5("another file"));
        ModuleLauncher.launch(activity);
        ShadowLooper.idleMainLooper();
        // This directory sits two levels above the installed 1.1 patch file. It gets created, but
        // no KPPatchFix.apk is left in it, and the count and stored version stay at 1.1.
        File dir = new File(installed.getParentFile().getParentFile(), "1.2");
        assertTrue(dir.isDirectory());
        assertFalse(new File(dir, "KPPatchFix.apk").exists());
        assertEquals(before + 1, DroidFix.getInstalledPatches().size());
        assertEquals("1.1", StatusHelper.getInstance(activity).loadKey("patch_build_version"));
    }

    @Test
    public void crashWritesLogAndReleasesSdk() throws Exception {
        auth();
        LoginComponent.getInstance().login(activity, new KPLoginCallBack() {
            public void onLoginSuccess(UserInfo info) { loggedIn = true; }
            public void onLoginFailed() { }
            public void onLoginCanceled() { }
        }, "");
        ShadowLooper.idleMainLooper();
        // A signed-in user and a shown float view give the crash handler state to release.
        assertTrue(loggedIn);
        FloatViewComponent.getInstance().showFloatView(activity);
        // Mounted external storage lets the handler write its log under beltato/crash.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // init replaces the default handler; the previous one is restored in finally so later
        // tests keep it.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        BaseCrashHandler.getInstance().init(activity);
        // the handler ends with System.exit; the JVM running the tests must survive it
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            // The handler installed by init is invoked directly on the current thread; if it
            // returns without calling exit, the test fails.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            fail("no exit");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(null);
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        File[] logs = new File(Environment.getExternalStorageDirectory(), "beltato/crash").listFiles();
        // Exactly one log is expected, holding the exception text and versionName. The pay state
        // is logged out with no float window, and a process kill is recorded.
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
        assertTrue(log, log.contains("IllegalStateException: boom") && log.contains("versionName"));
        assertFalse(BeltatoMainPay.isLogin());
        assertFalse(BeltatoMainPay.isFloatWindowShown());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
