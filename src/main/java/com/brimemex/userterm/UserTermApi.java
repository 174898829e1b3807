/*
 * Singleton facade for showing user-terms and compliance dialogs and for forwarding agreement and
 * data-collection switches. Apart from init, every entry point posts its work to a main-looper
 * Handler, so callers on any thread get UI-thread execution in the order they posted. The
 * config-based openUserTerm can act on its own: on agree it starts the configured game activity,
 * and on disagree it closes the activity and ends the process, unless callbacks in the config take
 * over. The callback-based overloads only report the user's choice.
 */
package com.brimemex.userterm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.brimemex.fatigue.util.LogUtils;
import com.brimemex.onefunction.open.bean.UserTermConfig;
import com.brimemex.userterm.net.callback.IUserTermCallback;

/**
 * The enum constant gives a single instance, with the manager and Handler created once in the
 * constructor.
 */
public enum UserTermApi {
    INSTANCE;
    private UserTermManager mUserTerm;
    private Handler mHandler;

    private UserTermApi() {
        mUserTerm = new UserTermManager();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Runs on the caller's thread right away, not through the Handler, so it takes effect before
     * any work posted later.
     */
    public void init(Context context, int appId, String appKey, int channelId) {
        mUserTerm.init(context, appId, appKey, channelId);
    }

    public void openUserTerm(final Activity activity, final UserTermConfig config) {
        // A null config is logged and nothing is shown. No callback is ever invoked in that case.
        if (config == null) {
            Log.e("FatiguePlatform", "openUserTerm userTermConfig null.");
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The dialog receives the negation of config.isPortrait, while the callback
                // overload passes its flag through unchanged.
                UserTermDialog.getInstance().show(activity, !config.isPortrait, new UserTermDialog.Callback() {
                    @Override
                    public void onAgree() {
                        Log.d("FatiguePlatform", "openUserTerm agree");
                        if (config.iAgreeUserTermCallback != null) {
                            Log.d("FatiguePlatform", "openUserTerm agree callback");
                            config.iAgreeUserTermCallback.agree();
                        } else if (config.gameActivityClass != null && !TextUtils.isEmpty(config.gameActivityClass.getName())) {
                            Log.d("FatiguePlatform", "openUserTerm agree auto");
                            Intent intent = new Intent(activity, config.gameActivityClass);
                            // REORDER_TO_FRONT brings an existing instance of the game activity
                            // forward instead of stacking a new one, and the terms activity then
                            // finishes.
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            activity.startActivity(intent);
                            activity.finish();
                        } else {
                            Log.e("FatiguePlatform", "Not set userTermConfig.gameActivityClass!");
                        }
                    }

                    @Override
                    public void onDisagree() {
                        Log.d("FatiguePlatform", "openUserTerm disagree");
                        if (config.iDisAgreeUserTermCallback != null) {
                            Log.d("FatiguePlatform", "openUserTerm disagree callback");
                            config.iDisAgreeUserTermCallback.disagree();
                            return;
                        }
                        Log.d("FatiguePlatform", "openUserTerm disagree auto");
                        // With no callback, the activity is finished and the process is terminated
                        // through both System.exit and killProcess.
                        activity.finish();
                        System.exit(0);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
            }
        });
    }

    /**
     * Defaults to portrait, so openUserTerm(ctx, cb) behaves like openUserTerm(ctx, true, cb).
     */
    public void openUserTerm(Context context, IUserTermCallback callback) {
        openUserTerm(context, true, callback);
    }

    public void openUserTerm(final Context context, final boolean isPortrait, final IUserTermCallback callback) {
        // This check runs on the caller's thread before anything is posted, so a non-Activity
        // context fails at once instead of on the UI thread.
        if (!(context instanceof Activity)) {
            throw new RuntimeException("Context must be activity!!!");
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null callback is allowed: the choice is still logged, but nobody is told.
                ComplianceDialog.getInstance().show((Activity) context, isPortrait, new ComplianceDialog.Callback() {
                    @Override
                    public void onAgree() {
                        LogUtils.log("UserTerm", "openUserTerm agree");
                        if (callback != null) {
                            callback.agree();
                        }
                    }

                    @Override
                    public void onDisagree() {
                        LogUtils.log("UserTerm", "openUserTerm disagree");
                        if (callback != null) {
                            callback.disagree();
                        }
                    }
                });
            }
        });
    }

    public void agreeUserTerm() {
        LogUtils.log("UserTerm", "UserTermApi agreeUserTerm");
        // Posted like the dialogs, so the manager records agreement on the main thread after any
        // dialog work already queued.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mUserTerm.agree();
            }
        });
    }

    public void openComplianceOnWebView(final Context context) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mUserTerm.openComplianceOnWebView(context);
            }
        });
    }

    public void disableDataCollect(final Context context) {
        // Enable and disable calls share the one Handler, so they reach DataCollectController in
        // the order they were made.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.log("UserTerm", "disableDataCollect");
                DataCollectController.INSTANCE.disable(context);
            }
        });
    }

    public void enableDataCollect(final Context context) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.log("UserTerm", "enableDataCollect");
                DataCollectController.INSTANCE.enable(context);
            }
        });
    }
}
