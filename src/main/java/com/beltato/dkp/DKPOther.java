/*
 * Connects the host's activity lifecycle and exit request to DKPSDK and the floating view
 * component. onCreate hands the activity to the DKPSDK singleton, and exitGame depends on it, so
 * exit only reaches the pay library after onCreate has run with an activity that is not finishing.
 * The floating view is shown on resume and closed on pause, and release forwards to DKPSDK. Most
 * other hooks only log.
 */
package com.beltato.dkp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.beltato.supersdk.utils.CLog;
import com.beltato.supersdk.utils.LogUtil;
import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.callback.KPExitCallBack;
import com.beltato.supersdk.components.FloatViewComponent;
import com.beltato.supersdk.face.IOther;

public class DKPOther implements IOther {

    @Override
    public void exitGame(KPExitCallBack callBack) {
        // If onCreate has not run, or its activity is finishing, DKPSDK logs an error and callBack
        // is never invoked.
        DKPSDK.getInstance().exit(callBack);
    }

    /**
     * The deep channel must not be null, since equals is called on it. The "beltato" channel gets
     * null and every other channel an empty string. getSessionId and getUserId follow the same
     * rule.
     */
    @Override
    public String getGameId() {
        if (KPSuperSDK.getDeepChannel().equals("beltato")) {
            return null;
        } else {
            return "";
        }
    }

    @Override
    public String getSessionId() {
        if (KPSuperSDK.getDeepChannel().equals("beltato")) {
            return null;
        } else {
            return "";
        }
    }

    @Override
    public String getUserId() {
        if (KPSuperSDK.getDeepChannel().equals("beltato")) {
            return null;
        } else {
            return "";
        }
    }

    @Override
    public void onActivityResult(int arg0, int arg1, Intent arg2) {
        LogUtil.i("DKPOther.onActivityResult>>>>>>>>>>>>>>>>>>>>>>");
    }

    @Override
    public void onConfigurationChanged(Configuration arg0) {
        LogUtil.i("DKPOther.onConfigurationChanged>>>>>>>>>>>>>>>>>>>>>>");
    }

    @Override
    public void onCreate(Activity context) {
        CLog.d("dkplife", "oncreate");
        LogUtil.i("DKPOther.onCreate>>>>>>>>>>>>>>>>>>>>>>");
        // Records the activity as DKPSDK's context, which exitGame relies on later.
        DKPSDK.getInstance().onCreate(context);
    }

    @Override
    public void onDestroy(Activity arg0) {
        LogUtil.i("DKPOther.onDestory>>>>>>>>>>>>>>>>>>>>>>");
    }

    @Override
    public boolean onKeyDown(int arg0, KeyEvent arg1) {
        // Returning false means the key event is never reported as consumed here.
        return false;
    }

    @Override
    public void onNewIntent(Intent arg0) {
        LogUtil.i("DKPOther.onNewIntent>>>>>>>>>>>>>>>>>>>>>>");
    }

    @Override
    public void onPause(Activity activity) {
        LogUtil.i("DKPOther.onPause>>>>>>>>>>>>>>>>>>>>>>");
        // Pairs with showFloatView in onResume, so each pause undoes the show done on the matching
        // resume.
        FloatViewComponent.getInstance().closeFloatView(activity);
    }

    @Override
    public void onRestart(Activity arg0) {
        LogUtil.i("DKPOther.onRestart>>>>>>>>>>>>>>>>>>>>>>");
    }

    @Override
    public void onResume(Activity activity) {
        LogUtil.i("DKPOther.onResume>>>>>>>>>>>>>>>>>>>>>>");
        CLog.d("dkp_life", "onResume");
        FloatViewComponent.getInstance().showFloatView(activity);
    }

    @Override
    public void onStart(Activity arg0) {
        LogUtil.i("DKPOther.onStart>>>>>>>>>>>>>>>>>>>>>>");
    }

    @Override
    public void onStop(Activity arg0) {
        LogUtil.i("DKPOther.onStop>>>>>>>>>>>>>>>>>>>>>>");
    }

    @Override
    public void release() {
        DKPSDK.getInstance().release();
    }
}
